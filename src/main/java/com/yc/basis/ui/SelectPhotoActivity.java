/*
 * Lists the device's images in a four-column grid and keeps the picked paths in tap order. Each
 * tap adds or removes one path, and all cells are redrawn so each badge shows its place in that
 * order. The right title text returns the list once at least min paths are picked; max limits how
 * many can be added.
 */
package com.yc.basis.ui;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.R;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.Toaster;

import java.io.File;
import java.util.ArrayList;

/**
 * Photo picker over the device's images, newest first. Extras "max" and "min" bound the count;
 * the result "data" holds the chosen file paths in the order they were tapped.
 */
public class SelectPhotoActivity extends BasisBaseActivity {
    /**
     * Every image path shown, in grid order; positions from the click listener index into it.
     */
    private final ArrayList<String> mData = new ArrayList<>();
    /**
     * Picked paths in the order they were tapped; it is also the result list.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private CommonRecyclerAdapter<String> adapter;
    private int max;
    private int min;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_photo);
        // Defaults: at most 9 and at least 1 when the caller passes no bounds.
        max = getIntent().getIntExtra("max", 9);
        min = getIntent().getIntExtra("min", 1);
        RecyclerView rlv = findViewById(R.id.rlv_select_photo);
        rlv.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new CommonRecyclerAdapter<String>(this, mData, R.layout.activity_select_photo_item) {
            @Override
            public void convert(RecyclerViewHolder h, String item, int position) {
                GlideUtil.loadImage(item, h.getView(R.id.iv_select_photo_item));
                TextView index = h.getView(R.id.tv_select_photo_item_index);
                // The badge is the place in tap order: the third path picked shows "3"; a path not
                // picked gets -1 and is hidden.
                int i = selected.indexOf(item);
                index.setVisibility(i < 0 ? View.GONE : View.VISIBLE);
                index.setText(String.valueOf(i + 1));
            }
        };
        rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        setTitleText("选择图片");
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("完成");
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " desc, " + MediaStore.Images.Media._ID + " desc")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file no longer exists, are skipped.
                if (path != null && new File(path).exists()) {
                    mData.add(path);
                }
            }
        }
        adapter.notifyDataSetChanged();
        adapter.setRecyclerOnIntemClickListener((view, position) -> {
            String path = mData.get(position);
            // remove returns true when the path was picked, which unpicks it; otherwise it is
            // added.
            if (!selected.remove(path)) {
                // The limit applies only to adding; unpicking is always allowed.
                if (selected.size() >= max) {
                    Toaster.toast("最多只能选择" + max + "张图片");
                    return;
                }
                selected.add(path);
            }
            // Redraws all cells because one removal renumbers the rest: unpicking the first of
            // three turns "2" and "3" into "1" and "2".
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void baseClick(View v) {
        if (v.getId() == R.id.tv_title_right) {
            // Fewer than min picked keeps the screen open; with the default min of 1 an empty pick
            // is refused.
            if (selected.size() < min) {
                Toaster.toast("最少选择" + min + "张图片");
                return;
            }
            // The result "data" is the list in tap order.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("data", selected));
            finish();
        }
    }
}
