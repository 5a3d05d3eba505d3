/*
 * Bitmap placed on screen, with its bounds (left, top, width, height) and a Matrix kept in step
 * with them. setScale and setTranslate change the bounds and apply the same change to the matrix.
 * The corner getters return handle positions offset from the bounds by fixed dp amounts.
 */
package com.kx.puzzle.entity;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.yc.basis.utils.DeviceUtils;
import com.yc.basis.utils.MyLog;

public class FreeFightEntity {

    public float left;
    public float top;
    public float width;
    public float height;
    public Bitmap bitmap;
    public String path;
    public float rotation;//旋转角度
    public Matrix matrix = new Matrix();

    public float getRight() {
        return left + width;
    }

    public float getBottom() {
        return top + height;
    }

    //缩放
    public void setScale(float x, float y) {
        // x and y are pixel deltas added to the size, not factors; the larger one is used for both
        // sides. The call is ignored when the chosen side is under 50dp and the delta is below 1.
        if (x >= y) {
            if (width < DeviceUtils.dip2px(50) && x < 1) {
                return;
            }
        } else {
            if (height < DeviceUtils.dip2px(50) && y < 1) {
                return;
            }
            x = y;
        }
        // Example: width 200, height 100, x 10 gives 210 by 110, with left and top each moved back
        // 5, so the box grows 5 on every side. Both sides grow by the same amount, so the aspect
        // ratio is kept only for squares.
        width += x;
        height += x;
        left -= x / 2.0;
        top -= x / 2.0;
        // Needs bitmap to be non-null, or this line throws.
        MyLog.i(" x " + (width / bitmap.getWidth() - 1) + "   y  " + (height / bitmap.getHeight() - 1));
        // The pivot left + x/2 is the old left/top corner: the matrix scales by 210/200 and
        // 110/100 about it, then shifts back by half the delta to match the new bounds.
        matrix.postScale(width / (width - x), height / (height - x), left + x / 2, top + x / 2);
        matrix.postTranslate(-x / 2, -x / 2);
    }

    //平移
    public void setTranslate(float x, float y) {
        top += y;
        left += x;
        matrix.postTranslate(x, y);
    }

    //左上角
    public float[] getZuoShnag() {
        // Point 10dp above and left of the top-left corner.
        float[] point = {left - DeviceUtils.dip2px(10), top - DeviceUtils.dip2px(10)};
        return point;
    }

    //左下角
    public float[] getZuoXiang() {
        // 10dp left of the left edge and 13dp above the bottom edge.
        float[] point = {left - DeviceUtils.dip2px(10), top + height - DeviceUtils.dip2px(13)};
        return point;
    }

    //右下角
    public float[] getYouXiang() {
        // 13dp inside both the right and bottom edges.
        float[] point = {left + width - DeviceUtils.dip2px(13), top + height - DeviceUtils.dip2px(13)};
        return point;
    }

}
