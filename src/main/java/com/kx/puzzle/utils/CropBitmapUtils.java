/*
 * Shows a bitmap in an ImageView fitted to a given width or height, then cuts the part framed by a
 * CropView out of the full-size bitmap. setPhotoSize stores the scale in zoom and hands the view
 * to the CropView after layout. crop maps the frame back through zoom, replaces bitmap with the
 * cut and lays it out again, so each crop works on the previous result.
 */
package com.kx.puzzle.utils;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kx.puzzle.widget.CropView;
import com.yc.basis.utils.MyLog;

public class CropBitmapUtils {

    public Bitmap bitmap;//初始图片
    public int superW;//原始的高宽
    public int superH;

    public int type;//原始图片横向(1)还是竖向(2)

    public ImageView photo;//预览图

    public CropView cropView;
    public float zoom;//图片缩放比例

    public CropBitmapUtils(Bitmap bitmap, int superW, int superH, ImageView photo, CropView cropView) {
        this.bitmap = bitmap;
        this.superW = superW;
        this.superH = superH;
        this.photo = photo;
        this.cropView = cropView;
        setPhotoSize();
    }

    public void setPhotoSize() {   //设置预览图尺寸
        photo.setImageBitmap(bitmap);
        // A null bitmap clears the preview and leaves zoom and type unchanged.
        if (bitmap == null) return;
        // The photo's parent must be a FrameLayout, or this cast throws.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) photo.getLayoutParams();
        // Square images take this branch. For example, 2000x1000 with superW 1000 gives zoom 0.5
        // and a 1000x500 preview.
        if (bitmap.getWidth() >= bitmap.getHeight()) {   //横向图片
            layoutParams.width = superW;
            zoom = superW / (float) bitmap.getWidth();
            layoutParams.height = (int) (zoom * bitmap.getHeight());
            type = 1;
        } else {
            layoutParams.height = superH;
            zoom = superH / (float) bitmap.getHeight();
            layoutParams.width = (int) (zoom * bitmap.getWidth());
            type = 2;
        }
        MyLog.i(" 设置的w  " + layoutParams.width + "    " + layoutParams.height);
        photo.setLayoutParams(layoutParams);
        // The crop view receives the photo only after the next layout pass, once the new size and
        // position apply; the listener removes itself so that it runs once per call.
        photo.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        cropView.setImageView(photo);
                        photo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    public Bitmap crop() {  //剪裁
        int[] cut = cropView.getLocation();
        // cut is read as left, top, right, bottom in the same coordinates as photo.getLeft/getTop.
        // For example, left 150 with the photo at 100 and zoom 0.5 gives x 50, which is 100 bitmap
        // pixels.
        int x = cut[0] - photo.getLeft();
        int y = cut[1] - photo.getTop();
        // Bitmap.createBitmap throws IllegalArgumentException if the scaled rectangle reaches
        // outside the bitmap or has zero width or height.
        bitmap = Bitmap.createBitmap(bitmap, (int) (x / zoom), (int) (y / zoom), (int) ((cut[2] - cut[0]) / zoom), (int) ((cut[3] - cut[1]) / zoom));
        setPhotoSize();
        return bitmap;
    }

}
