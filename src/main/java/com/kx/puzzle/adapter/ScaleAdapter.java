/*
 * Shows aspect-ratio choices as text boxes sized by each entity's width and height, marking the
 * one at `index` as selected.
 */
package com.kx.puzzle.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kx.puzzle.R;
import com.kx.puzzle.entity.ScaleEntity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;

import java.util.List;

public class ScaleAdapter extends CommonRecyclerAdapter<ScaleEntity> {

    public ScaleAdapter(Context context, List<ScaleEntity> data) {
        super(context, data, R.layout.activity_puzzle_scale_item);
    }

    public int index = -1;

    @Override
    public void convert(RecyclerViewHolder myViewHolder, ScaleEntity model, int position) {
        TextView bl = myViewHolder.getView(R.id.tv_puzzle_scale_bl);
        ImageView select = myViewHolder.getView(R.id.iv_puzzle_scale_select);
        // This cast requires the label's parent in the item layout to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bl.getLayoutParams();
        // The stored sizes are applied directly as layout pixels, so each box takes the shape of
        // its ratio.
        params.width = model.width;
        params.height = model.height;
        bl.setLayoutParams(params);
        bl.setText(model.bl);
        // Both branches set visibility because row views are recycled. An index of -1 marks
        // nothing.
        if (index == position) {
            select.setVisibility(View.VISIBLE);
        } else {
            select.setVisibility(View.GONE);
        }
    }
}
