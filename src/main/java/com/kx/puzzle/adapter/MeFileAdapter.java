/*
 * Lists saved history entries as rounded thumbnails with share and delete buttons. Share hands the
 * entry's url to the system share helper. Delete reports the row position to the listener set with
 * `setListener`, which is expected to remove the entry.
 */
package com.kx.puzzle.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.kx.puzzle.R;
import com.kx.puzzle.db.HistoryEntity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.share.SystemShareUtils;
import com.yc.basis.utils.GlideUtil;

import java.util.List;

public class MeFileAdapter extends CommonRecyclerAdapter<HistoryEntity> {

    public MeFileAdapter(Context context, List<HistoryEntity> data) {
        super(context, data, R.layout.activity_me_file_item);
    }

    public int type = 1;

    @Override
    public void convert(RecyclerViewHolder myViewHolder, HistoryEntity model, int position) {
        ImageView icon = myViewHolder.getView(R.id.iv_me_file_item_icon);
        ImageView play = myViewHolder.getView(R.id.iv_me_file_play);
        View share = myViewHolder.getView(R.id.ll_me_file_item_share);
        View delete = myViewHolder.getView(R.id.ll_me_file_item_delete);
        share.setOnClickListener(v -> {
            SystemShareUtils.shareFile(model.url);
        });
        delete.setOnClickListener(v -> {
            // The position is captured when the row is bound, so it identifies the item only until
            // the list changes and rows are rebound.
            listener.delete(position);
        });
        // Type 2 entries show a play icon and load their thumbnail from `bitmap`, while every
        // other type loads the image straight from `url`.
        if (model.type == 2) {
            play.setVisibility(View.VISIBLE);
            GlideUtil.filletPhoto(model.bitmap, icon, 4);
        } else {
            play.setVisibility(View.GONE);
            GlideUtil.filletPhoto(model.url, icon, 4);
        }
    }

    private updateListener listener;

    public void setListener(updateListener listener) {
        this.listener = listener;
    }

    public interface updateListener {
        void delete(int position);
    }
}
