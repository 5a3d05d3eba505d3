/*
 * Pages through the image urls side by side, one page per swipe, and opens at the given index.
 */
package com.yc.basis.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.R;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.GlideUtil;

/**
 * Pages through the photos in extra "urls" one screen at a time, opening at extra "position".
 */
public class PhotoLookActivity extends BasisBaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_photo_look);
        RecyclerView rlv = findViewById(R.id.rlv_photo_look);
        rlv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The snap helper stops each fling on a single page.
        new PagerSnapHelper().attachToRecyclerView(rlv);
        // A missing "urls" extra gives a null list, which the adapter counts as empty.
        rlv.setAdapter(new CommonRecyclerAdapter<String>(this, getIntent().getStringArrayListExtra("urls"),
                R.layout.activity_photo_look_item) {
            @Override
            public void convert(RecyclerViewHolder holder, String model, int position) {
                GlideUtil.loadImage(model, holder.getView(R.id.iv_photo_look_item));
            }
        });
        // Defaults to the first photo when no position is passed.
        rlv.scrollToPosition(getIntent().getIntExtra("position", 0));
    }

    @Override
    protected void initData() {
        // Set here, not in initView, because the title view is found only after initView returns.
        setTitleText("预览");
    }

    @Override
    public void baseClick(View v) {
    }
}
