package com.kx.puzzle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.kx.puzzle.entity.FreeFightEntity;
import com.yc.basis.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自由拼的画布: draws each item's bitmap in its frame (left, top, width, height). The selected item
 * gets a frame and three handles, each a square of dip2px(20) from its point: top-left (getZuoShnag)
 * deletes it, bottom-right (getYouXiang) and bottom-left (getZuoXiang) resize it. Touching an item
 * selects it and dragging moves it.
 */
public class FreeFightView extends View {

    private static final int NONE = 0, MOVE = 1, SCALE_RIGHT = 2, SCALE_LEFT = 3;

    private List<FreeFightEntity> mData = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF rect = new RectF();
    private final int handle = DeviceUtils.dip2px(20);
    private FreeFightEntity select;
    private int mode;
    private float lastX, lastY;

    public FreeFightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(DeviceUtils.dip2px(1));
    }

    /**
     * Shows these items; deleting one removes it from this list.
     */
    public void setData(List<FreeFightEntity> data) {
        mData = data;
        select = null;
        invalidate();
    }

    /**
     * Drops the selection, so frame and handles are not drawn (before saving).
     */
    public void clearSelect() {
        select = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        for (FreeFightEntity entity : mData) {
            rect.set(entity.left, entity.top, entity.getRight(), entity.getBottom());
            canvas.drawBitmap(entity.bitmap, null, rect, paint);
        }
        if (select == null) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawRect(select.left, select.top, select.getRight(), select.getBottom(), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        drawHandle(canvas, select.getZuoShnag());
        paint.setColor(Color.BLUE);
        drawHandle(canvas, select.getZuoXiang());
        drawHandle(canvas, select.getYouXiang());
    }

    private void drawHandle(Canvas canvas, float[] point) {
        canvas.drawCircle(point[0] + handle / 2f, point[1] + handle / 2f, handle / 2f, paint);
    }

    private boolean hit(float[] point, float x, float y) {
        return x >= point[0] && x <= point[0] + handle && y >= point[1] && y <= point[1] + handle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mode = NONE;
            if (select != null && hit(select.getZuoShnag(), x, y)) {
                mData.remove(select);
                select = null;
            } else if (select != null && hit(select.getYouXiang(), x, y)) {
                mode = SCALE_RIGHT;
            } else if (select != null && hit(select.getZuoXiang(), x, y)) {
                mode = SCALE_LEFT;
            } else {
                select = null;
                // the topmost item under the finger
                for (int i = mData.size() - 1; i >= 0 && select == null; i--) {
                    FreeFightEntity entity = mData.get(i);
                    if (x >= entity.left && x <= entity.getRight() && y >= entity.top && y <= entity.getBottom()) {
                        select = entity;
                        mode = MOVE;
                    }
                }
            }
            invalidate();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mode != NONE) {
            if (mode == MOVE) {
                select.setTranslate(x - lastX, y - lastY);
            } else {
                // dragging outwards enlarges: to the right for the right handle, to the left for the left one
                select.setScale(mode == SCALE_RIGHT ? x - lastX : lastX - x, y - lastY);
            }
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
