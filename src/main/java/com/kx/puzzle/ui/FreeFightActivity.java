package com.kx.puzzle.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.kx.puzzle.R;
import com.kx.puzzle.entity.FreeFightEntity;
import com.kx.puzzle.widget.FreeFightView;
import com.yc.basis.utils.BitmapUtils;
import com.yc.basis.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自由拼: the chosen photos (extra "photos", file paths) as items on a canvas to move, resize and
 * delete; 保存 saves the canvas as a picture (history type 1) and opens ShareActivity.
 */
public class FreeFightActivity extends SaveDbActivity {

    final List<FreeFightEntity> mData = new ArrayList<>();
    private FreeFightView freeFightView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_free_fight);
        freeFightView = findViewById(R.id.fv_free_fight);
    }

    @Override
    protected void initData() {
        setTitleText("自由拼");
        rightText.setText("保存");
        rightText.setVisibility(View.VISIBLE);
        ArrayList<String> photos = getIntent().getStringArrayListExtra("photos");
        // after layout: the photos are sized to the canvas
        freeFightView.post(() -> {
            addPhotos(photos);
            freeFightView.setData(mData);
        });
    }

    /**
     * One item per photo, each fitted into its own cell of a grid over the canvas (2 columns up to 4
     * photos, else 3), a handle's width from the cell's edges.
     */
    private void addPhotos(List<String> photos) {
        int cols = photos.size() <= 4 ? 2 : 3;
        int rows = (photos.size() + cols - 1) / cols;
        int cellW = freeFightView.getWidth() / cols;
        int cellH = freeFightView.getHeight() / rows;
        int pad = DeviceUtils.dip2px(20);
        for (int i = 0; i < photos.size(); i++) {
            Bitmap bitmap = decode(photos.get(i), cellW - 2 * pad, cellH - 2 * pad);
            if (bitmap == null) {
                continue;
            }
            FreeFightEntity entity = new FreeFightEntity();
            entity.bitmap = bitmap;
            entity.width = bitmap.getWidth();
            entity.height = bitmap.getHeight();
            entity.left = i % cols * cellW + (cellW - entity.width) / 2;
            entity.top = i / cols * cellH + (cellH - entity.height) / 2;
            mData.add(entity);
        }
    }

    /**
     * The photo scaled to fit maxW x maxH (sampled down first); null when it cannot be read.
     */
    private static Bitmap decode(String path, int maxW, int maxH) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0 || maxW <= 0 || maxH <= 0) {
            return null;
        }
        float scale = Math.min((float) maxW / options.outWidth, (float) maxH / options.outHeight);
        int w = Math.max(1, Math.round(options.outWidth * scale));
        int h = Math.max(1, Math.round(options.outHeight * scale));
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= w) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    @Override
    public void baseClick(View v) {
        if (v.getId() == R.id.tv_title_right) {
            freeFightView.clearSelect();
            Bitmap bitmap = BitmapUtils.getViewBp(freeFightView);
            saveAndShare(bitmap);
        }
    }
}
