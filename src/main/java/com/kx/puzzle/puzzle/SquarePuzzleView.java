/*
 * Draws a PuzzleLayout with one bitmap per area and lets a drag move an inner line.
 * setPuzzleLayout and onSizeChanged both pass the padded view rectangle to setOuterBounds, which
 * lays the template out anew, so a dragged line's position does not survive either call. onDraw
 * pairs the i-th bitmap with the i-th area and fills areas without a bitmap with emptyPaint. Touch
 * keeps the line found on ACTION_DOWN and gives each move the total offset from that down point.
 */
package com.kx.puzzle.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yc.basis.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A PuzzleLayout laid into the view's bounds, one photo per area (scaled to fill, clipped to it).
 * With touch on, dragging an inner line resizes the areas beside it. Square unless setRatio.
 */
public class SquarePuzzleView extends View {
    /**
     * Converted to pixels on every down event; a press this close to an inner line grabs it.
     */
    private static final float TOUCH_PADDING = 30f;// dp
    private PuzzleLayout puzzleLayout;
    /**
     * Extra bitmaps beyond the area count are kept but never drawn.
     */
    private final List<Bitmap> pieces = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    /**
     * touchEnable starts true and both draw flags start false, so no lines show until they are
     * turned on.
     */
    private boolean needDrawLine, needDrawOuterLine, touchEnable = true;
    private int ratioW = 1, ratioH = 1;
    /**
     * The line grabbed on ACTION_DOWN; while it is null, move events change nothing.
     */
    private Line handlingLine;
    /**
     * Moves pass offsets from this point, matching Line.move, which measures the drag from the
     * state findLine saved with prepareMove.
     */
    private float downX, downY;

    public SquarePuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4f);
        emptyPaint.setColor(0xFFDDDDDD);
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    /**
     * Sets (or replaces) the layout; the photos stay.
     */
    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
        // Does nothing before the view has a size; onSizeChanged lays the template out then.
        layoutPuzzle();
        invalidate();
    }

    public PuzzleLayout getPuzzleLayout() {
        return puzzleLayout;
    }

    /**
     * Adds photos, one per area in order.
     */
    public void addPieces(List<Bitmap> bitmaps) {
        // Later calls append, so new photos fill the next areas after the earlier ones.
        pieces.addAll(bitmaps);
        invalidate();
    }

    /**
     * The width : height ratio onMeasure keeps, within the space given.
     */
    public void setRatio(int w, int h) {
        ratioW = w;
        ratioH = h;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        // Height follows width when height is unconstrained, or when width is constrained and the
        // derived height fits. Example: 1080 x 1920 at 3:4 gives 1080*4 = 4320 <= 1920*3 = 5760,
        // so the height becomes 1440.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && w * ratioH <= h * ratioW)) {
            h = w * ratioH / ratioW;
        } else {
            // Otherwise width follows height; e.g. 1080 x 800 at 1:1 becomes 800 x 800. Both use
            // integer division, which rounds down.
            w = h * ratioW / ratioH;
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutPuzzle();
    }

    private void layoutPuzzle() {
        if (puzzleLayout != null && getWidth() > 0 && getHeight() > 0) {
            // The padding leaves a frame where the background colour shows.
            puzzleLayout.setOuterBounds(new RectF(getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (puzzleLayout == null) {
            return;
        }
        for (int i = 0; i < puzzleLayout.getAreaCount(); i++) {
            Area area = puzzleLayout.getArea(i);
            if (i >= pieces.size()) {
                canvas.drawPath(area.getPath(), emptyPaint);
                continue;
            }
            Bitmap bitmap = pieces.get(i);
            RectF r = area.getBounds();
            // The larger scale covers the whole bounds (centre crop). Example: a 200 x 100 bitmap
            // in a 300 x 300 area scales by max(1.5, 3) = 3 to 600 x 300, and the translation puts
            // it 150 past the area's left edge so the two centres meet.
            float scale = Math.max(r.width() / bitmap.getWidth(), r.height() / bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate(r.centerX() - bitmap.getWidth() * scale / 2, r.centerY() - bitmap.getHeight() * scale / 2);
            // save/restore stops each area's clip from narrowing the next area's drawing.
            canvas.save();
            // The bounds of a slanted area are wider than its shape, so clipping to the path is
            // what cuts the photo to the tilted edges.
            canvas.clipPath(area.getPath());
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
            canvas.restore();
        }
        if (needDrawLine) {
            for (Line line : puzzleLayout.getLines()) {
                PointF s = line.startPoint(), e = line.endPoint();
                canvas.drawLine(s.x, s.y, e.x, e.y, linePaint);
            }
        }
        if (needDrawOuterLine) {
            // Inset by half the stroke so the whole stroke stays inside the view; this traces the
            // view's edges, not the padded bounds.
            float half = linePaint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || puzzleLayout == null) {
            // Returning false on a down event means this view gets no further events for that
            // gesture.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                handlingLine = puzzleLayout.findLine(downX, downY, DeviceUtils.dip2px(TOUCH_PADDING));
                // Only a press near a line claims the gesture.
                return handlingLine != null;
            case MotionEvent.ACTION_MOVE:
                // move returns false when the line has no room between its neighbours, and then
                // nothing is redrawn. After a move, update puts every inner line's ends back on
                // their lines, so lines attached to the moved one follow it.
                if (handlingLine != null && handlingLine.move(event.getX() - downX, event.getY() - downY)) {
                    puzzleLayout.update();
                    invalidate();
                }
                break;
            default:
                // Any other action, including up and cancel, drops the grabbed line.
                handlingLine = null;
                break;
        }
        return true;
    }
}
