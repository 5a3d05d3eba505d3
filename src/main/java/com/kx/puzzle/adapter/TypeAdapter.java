/*
 * Binds category tabs, each with an icon and a name, and highlights the tab at `index` with a
 * rounded grey background.
 */
package com.kx.puzzle.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kx.puzzle.R;
import com.kx.puzzle.entity.TypeEntity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;

import java.util.List;

public class TypeAdapter extends CommonRecyclerAdapter<TypeEntity> {

    public TypeAdapter(Context context, List<TypeEntity> data) {
        super(context, data, R.layout.activity_main_type_item);
    }

    /**
     * Starts at 0, so the first tab is highlighted before the user picks one.
     */
    public int index = 0;

    @Override
    public void convert(RecyclerViewHolder myViewHolder, TypeEntity model, int position) {
        View linearLayout = myViewHolder.getView(R.id.ll_type_bg);
        ImageView icon = myViewHolder.getView(R.id.iv_main_type_item);
        TextView name = myViewHolder.getView(R.id.tv_type_item_name);
        if (index == position) {
            linearLayout.setBackgroundResource(R.drawable.bg_f3f3f3_10dp);
        } else {
            // The background is cleared on every other row so that a recycled view does not keep
            // an old highlight.
            linearLayout.setBackground(null);
        }
        // `model.icon` must be a drawable resource id.
        icon.setImageResource(model.icon);
        name.setText(model.name);
    }
}
