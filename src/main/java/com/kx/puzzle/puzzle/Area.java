package com.kx.puzzle.puzzle;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * One photo's area: the four-cornered shape bounded by four lines; a corner is where two of them
 * cross, so the area follows its lines when they move.
 */
public class Area {
    public final Line left, top, right, bottom;

    public Area(Line left, Line top, Line right, Line bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Corners in the order left-top, right-top, right-bottom, left-bottom.
     */
    public PointF[] corners() {
        return new PointF[]{StraightLine.cross(left, top), StraightLine.cross(top, right),
                StraightLine.cross(right, bottom), StraightLine.cross(bottom, left)};
    }

    public RectF getBounds() {
        PointF[] c = corners();
        RectF r = new RectF(c[0].x, c[0].y, c[0].x, c[0].y);
        for (PointF p : c) {
            r.union(p.x, p.y);
        }
        return r;
    }

    public Path getPath() {
        Path path = new Path();
        PointF[] c = corners();
        path.moveTo(c[0].x, c[0].y);
        for (int i = 1; i < 4; i++) {
            path.lineTo(c[i].x, c[i].y);
        }
        path.close();
        return path;
    }
}
