package com.kx.puzzle.puzzle;

import android.graphics.PointF;

import com.yc.basis.utils.DeviceUtils;

/**
 * A straight segment whose ends sit on two other lines (none for the outer frame). Level in
 * straight layouts, it may tilt in slant ones; a HORIZONTAL line moves up and down, a VERTICAL one
 * left and right, between its upper (above / left) and lower (below / right) lines.
 */
public class StraightLine implements Line {
    // The least gap a moved line keeps from its upper and lower lines.
    private static final float MIN_GAP = 60f;// dp
    private final PointF start, end;
    private final PointF preStart = new PointF(), preEnd = new PointF();
    private final Direction direction;
    private final Line attachStart, attachEnd;
    private Line upper, lower;

    public StraightLine(PointF start, PointF end, Direction direction, Line attachStart, Line attachEnd) {
        this.start = start;
        this.end = end;
        this.direction = direction;
        this.attachStart = attachStart;
        this.attachEnd = attachEnd;
    }

    // Where the endless lines through a and b cross.
    public static PointF cross(Line a, Line b) {
        PointF p1 = a.startPoint(), p2 = a.endPoint(), p3 = b.startPoint(), p4 = b.endPoint();
        double d = (double) (p1.x - p2.x) * (p3.y - p4.y) - (double) (p1.y - p2.y) * (p3.x - p4.x);
        if (d == 0) {
            return new PointF(p1.x, p1.y);
        }
        double t = ((double) (p1.x - p3.x) * (p3.y - p4.y) - (double) (p1.y - p3.y) * (p3.x - p4.x)) / d;
        return new PointF((float) (p1.x + t * (p2.x - p1.x)), (float) (p1.y + t * (p2.y - p1.y)));
    }

    @Override
    public PointF startPoint() {
        return start;
    }

    @Override
    public PointF endPoint() {
        return end;
    }

    @Override
    public float minX() {
        return Math.min(start.x, end.x);
    }

    @Override
    public float maxX() {
        return Math.max(start.x, end.x);
    }

    @Override
    public float minY() {
        return Math.min(start.y, end.y);
    }

    @Override
    public float maxY() {
        return Math.max(start.y, end.y);
    }

    @Override
    public float length() {
        return (float) Math.hypot(end.x - start.x, end.y - start.y);
    }

    @Override
    public float slope() {
        return (end.y - start.y) / (end.x - start.x);
    }

    @Override
    public Direction direction() {
        return direction;
    }

    @Override
    public void offset(float x, float y) {
        start.offset(x, y);
        end.offset(x, y);
    }

    // Shifts the line by (x, y), then puts its ends back on its attach lines.
    @Override
    public void update(float x, float y) {
        offset(x, y);
        if (attachStart != null && attachEnd != null) {
            PointF s = cross(this, attachStart), e = cross(this, attachEnd);
            start.set(s);
            end.set(e);
        }
    }

    @Override
    public void setUpperLine(Line line) {
        upper = line;
    }

    @Override
    public void setLowerLine(Line line) {
        lower = line;
    }

    @Override
    public Line lowerLine() {
        return lower;
    }

    @Override
    public Line upperLine() {
        return upper;
    }

    @Override
    public Line attachStartLine() {
        return attachStart;
    }

    @Override
    public Line attachEndLine() {
        return attachEnd;
    }

    @Override
    public boolean contains(float x, float y, float padding) {
        float dx = end.x - start.x, dy = end.y - start.y, len2 = dx * dx + dy * dy;
        float t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - start.x) * dx + (y - start.y) * dy) / len2));
        return Math.hypot(x - start.x - t * dx, y - start.y - t * dy) <= padding;
    }

    @Override
    public void prepareMove() {
        preStart.set(start);
        preEnd.set(end);
    }

    // Moves the line by the drag (x, y) since prepareMove, across its direction only, MIN_GAP
    // inside its upper and lower lines; false when there is no room.
    @Override
    public boolean move(float x, float y) {
        boolean h = direction == Direction.HORIZONTAL;
        float pMin = h ? Math.min(preStart.y, preEnd.y) : Math.min(preStart.x, preEnd.x);
        float pMax = h ? Math.max(preStart.y, preEnd.y) : Math.max(preStart.x, preEnd.x);
        float gap = DeviceUtils.dip2px(MIN_GAP);
        float lo = (h ? upper.maxY() : upper.maxX()) + gap - pMin;
        float hi = (h ? lower.minY() : lower.minX()) - gap - pMax;
        if (lo > hi) {
            return false;
        }
        float d = Math.max(lo, Math.min(hi, h ? y : x));
        start.set(preStart);
        end.set(preEnd);
        update(h ? 0 : d, h ? d : 0);
        return true;
    }
}
