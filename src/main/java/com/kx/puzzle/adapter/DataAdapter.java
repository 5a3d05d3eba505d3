/*
 * Binds `DataEntity` items into rounded thumbnails with a selection mark at `index`. How each row
 * is decorated depends on the entity's type string. Filter rows tint the thumbnail with a colour
 * matrix, and music rows show a numbered label. The second constructor lets a caller reuse this
 * binding with a different item layout, as long as that layout has the same view ids.
 */
package com.kx.puzzle.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kx.puzzle.R;
import com.kx.puzzle.entity.DataEntity;
import com.kx.puzzle.utils.ColorMatrixUtils;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.GlideUtil;

import java.util.List;

public class DataAdapter extends CommonRecyclerAdapter<DataEntity> {

    public DataAdapter(Context context, List<DataEntity> data) {
        super(context, data, R.layout.activity_main_data_item);
    }

    public DataAdapter(Context context, List<DataEntity> data, int layoutId) {
        super(context, data, layoutId);
    }

    /**
     * Holds the position of the selected item; -1 leaves nothing marked.
     */
    public int index = -1;

    @Override
    public void convert(RecyclerViewHolder myViewHolder, DataEntity model, int position) {
        ImageView icon = myViewHolder.getView(R.id.iv_main_data_item_icon);
        ImageView select = myViewHolder.getView(R.id.iv_main_data_item_select);
        TextView name = myViewHolder.getView(R.id.tv_main_data_item_name);
        GlideUtil.filletPhoto(model.url, icon, 4);
        if (index == position) {
            select.setVisibility(View.VISIBLE);
        } else {
            select.setVisibility(View.GONE);
        }
        if (model.type.equals("图片滤镜")) {
            // Position 0 shows the image unfiltered. Clearing the filter matters because a
            // recycled view may still carry an earlier tint.
            if (position == 0) {
                icon.clearColorFilter();
            } else {
                // Matrices in `ColorMatrixUtils.color` are indexed from 0 while filtered rows
                // start at position 1. Position 3, for example, uses entry 2, so the list needs at
                // least one entry fewer than there are rows.
                icon.setColorFilter(new ColorMatrixColorFilter(
                        //初始化一个颜色矩阵，矩阵有20个常量
                        new ColorMatrix(ColorMatrixUtils.color.get(position - 1))));
            }
        } else if (model.type.equals("视频音乐")) {
            // Position 0 has no label, and each later row is labelled with its position, so
            // position 2 reads "音频2".
            if (position == 0) {
                name.setVisibility(View.GONE);
            } else {
                name.setVisibility(View.VISIBLE);
                name.setText("音频" + position);
            }
        }
    }
}
