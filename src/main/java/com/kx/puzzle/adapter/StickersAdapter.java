/*
 * Binds sticker entities into a grid of rounded thumbnails loaded from each entity's url, with a
 * corner radius of 4.
 */
package com.kx.puzzle.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.kx.puzzle.R;
import com.kx.puzzle.entity.DataEntity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.GlideUtil;

import java.util.List;

public class StickersAdapter extends CommonRecyclerAdapter<DataEntity> {

    public StickersAdapter(Context context, List<DataEntity> data) {
        super(context, data, R.layout.activity_edit_photo_stickers_item);
    }

    @Override
    public void convert(RecyclerViewHolder myViewHolder, DataEntity model, int position) {
        ImageView icon = myViewHolder.getView(R.id.iv_edit_photo_stickers_icon);
        GlideUtil.filletPhoto(model.url, icon, 4);
    }


}
