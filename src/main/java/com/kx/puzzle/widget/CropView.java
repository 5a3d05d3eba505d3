package com.kx.puzzle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.yc.basis.utils.DeviceUtils;

/**
 * The crop frame over the photo preview: drag it inside the frame to move it, near a corner to
 * resize it; it stays inside the image.
 * <p>
 * The image bounds, the frame and getLocation() are in the coordinates of this view's parent. In
 * activity_edit_photo that parent also holds fl_edit_layout_cj at its (0, 0), and the photo sits at
 * (0, 0) in fl_edit_layout_cj, so these numbers are at once in fl_edit_layout_cj's parent's
 * coordinates (EditPhotoActivity subtracts its left/top) and in the photo's parent's coordinates
 * (CropBitmapUtils subtracts the photo's left/top).
 */
public class CropView extends View {
    private final Rect image = new Rect(), frame = new Rect();
    private final Paint paint = new Paint();
    private final int touch = DeviceUtils.dip2px(24);
    private boolean moveL, moveT, moveR, moveB;
    private int lastX, lastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(DeviceUtils.dip2px(2));
    }

    /**
     * Takes the image's bounds (in this view's parent) and fits the frame to them.
     */
    public void setImageView(ImageView view) {
        int left = 0, top = 0;
        View v = view;
        while (v != null && v != getParent()) {
            left += v.getLeft();
            top += v.getTop();
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        image.set(left, top, left + view.getWidth(), top + view.getHeight());
        reset();
    }

    /**
     * {left, top, right, bottom} of the frame in the parent's coordinates.
     */
    public int[] getLocation() {
        return new int[]{frame.left, frame.top, frame.right, frame.bottom};
    }

    /**
     * Puts the frame back over the whole image.
     */
    public void reset() {
        frame.set(image);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(-getLeft(), -getTop());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        canvas.drawRect(image.left, image.top, image.right, frame.top, paint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, paint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int x = (int) e.getX() + getLeft(), y = (int) e.getY() + getTop();
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int l = Math.abs(x - frame.left), r = Math.abs(x - frame.right);
            int t = Math.abs(y - frame.top), b = Math.abs(y - frame.bottom);
            moveL = l < touch && l <= r;
            moveR = r < touch && !moveL;
            moveT = t < touch && t <= b;
            moveB = b < touch && !moveT;
            if (!(moveL || moveR) || !(moveT || moveB)) {
                // Not at a corner: inside the frame moves it whole, outside is not ours.
                if (!frame.contains(x, y)) {
                    return false;
                }
                moveL = moveT = moveR = moveB = true;
            }
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int dx = x - lastX, dy = y - lastY;
            if (moveL && moveR) {
                frame.offset(clamp(dx, image.left - frame.left, image.right - frame.right),
                        clamp(dy, image.top - frame.top, image.bottom - frame.bottom));
            } else {
                int min = Math.min(2 * touch, Math.min(image.width(), image.height()));
                if (moveL) frame.left = clamp(frame.left + dx, image.left, frame.right - min);
                if (moveR) frame.right = clamp(frame.right + dx, frame.left + min, image.right);
                if (moveT) frame.top = clamp(frame.top + dy, image.top, frame.bottom - min);
                if (moveB) frame.bottom = clamp(frame.bottom + dy, frame.top + min, image.bottom);
            }
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
