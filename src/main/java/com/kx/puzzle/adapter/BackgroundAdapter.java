/*
 * Binds a list of drawable resource ids into background thumbnails with rounded corners, a
 * selection mark and an extra badge. The owner sets `type` to pick which selection rule applies,
 * and gets badge taps through `BackgroundYsListener`.
 */
package com.kx.puzzle.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.kx.puzzle.R;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.GlideUtil;

import java.util.List;

public class BackgroundAdapter extends CommonRecyclerAdapter<Integer> {

    private BackgroundYsListener ysListener;

    public BackgroundAdapter(Context context, List<Integer> data) {
        super(context, data, R.layout.activity_puzzle_background_item);
    }

    /**
     * Selects the mode: 1 marks the item whose position equals `index1`, and 2 marks the item
     * whose resource id equals `index2`.
     */
    public int type = 1;
    public int index1 = -1;
    public int index2 = -1;

    @Override
    public void convert(RecyclerViewHolder myViewHolder, Integer model, int position) {
        ImageView icon = myViewHolder.getView(R.id.iv_puzzle_bg_item_icon);
        ImageView select = myViewHolder.getView(R.id.iv_puzzle_bg_item_select);
        ImageView ys = myViewHolder.getView(R.id.iv_puzzle_bg_item_ys);
        // Only the third item (position 2) gets the badge, and only in mode 1. Setting GONE
        // otherwise keeps the badge from showing on recycled views.
        if (type == 1 && position == 2) {
            ys.setVisibility(View.VISIBLE);
        } else {
            ys.setVisibility(View.GONE);
        }
        GlideUtil.filletPhoto(model, icon, 4);
        // In mode 2 the Integer model is unboxed and compared with the stored resource id rather
        // than with a position.
        if ((type == 1 && index1 == position) || (type == 2 && index2 == model)) {
            select.setVisibility(View.VISIBLE);
        } else {
            select.setVisibility(View.GONE);
        }
        // Forwards the tap to the listener registered with `setBackgroundYsListener`.
        ys.setOnClickListener(view1 -> ysListener.ys());
    }

    public void setBackgroundYsListener(BackgroundYsListener ysListener) {
        this.ysListener = ysListener;
    }

    public interface BackgroundYsListener {
        void ys();
    }
}
