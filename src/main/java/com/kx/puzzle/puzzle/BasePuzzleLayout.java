package com.kx.puzzle.puzzle;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a layout by cutting areas in two. Cutting area i leaves the top (left) part at i and puts
 * the bottom (right) part at i + 1.
 */
public abstract class BasePuzzleLayout implements PuzzleLayout {
    private final List<Area> areas = new ArrayList<>();
    private final List<Line> lines = new ArrayList<>();

    @Override
    public void setOuterBounds(RectF b) {
        areas.clear();
        lines.clear();
        PointF lt = new PointF(b.left, b.top), rt = new PointF(b.right, b.top);
        PointF rb = new PointF(b.right, b.bottom), lb = new PointF(b.left, b.bottom);
        areas.add(new Area(new StraightLine(lt, lb, Line.Direction.VERTICAL, null, null),
                new StraightLine(lt, rt, Line.Direction.HORIZONTAL, null, null),
                new StraightLine(rt, rb, Line.Direction.VERTICAL, null, null),
                new StraightLine(lb, rb, Line.Direction.HORIZONTAL, null, null)));
        layout();
    }

    /**
     * Cuts area areaIndex in two. A HORIZONTAL line starts on the area's left edge at startRatio of
     * its height and ends on the right edge at endRatio; a VERTICAL one runs from the top edge at
     * startRatio of its width to the bottom edge at endRatio. Unequal ratios tilt the line.
     */
    protected void addLine(int areaIndex, Line.Direction direction, float startRatio, float endRatio) {
        Area a = areas.get(areaIndex);
        PointF[] c = a.corners();
        boolean h = direction == Line.Direction.HORIZONTAL;
        PointF s = h ? between(c[0], c[3], startRatio) : between(c[0], c[1], startRatio);
        PointF e = h ? between(c[1], c[2], endRatio) : between(c[3], c[2], endRatio);
        Line line = new StraightLine(s, e, direction, h ? a.left : a.top, h ? a.right : a.bottom);
        line.setUpperLine(h ? a.top : a.left);
        line.setLowerLine(h ? a.bottom : a.right);
        lines.add(line);
        areas.set(areaIndex, h ? new Area(a.left, a.top, a.right, line) : new Area(a.left, a.top, line, a.bottom));
        areas.add(areaIndex + 1, h ? new Area(a.left, line, a.right, a.bottom) : new Area(line, a.top, a.right, a.bottom));
    }

    private static PointF between(PointF a, PointF b, float ratio) {
        return new PointF(a.x + (b.x - a.x) * ratio, a.y + (b.y - a.y) * ratio);
    }

    @Override
    public int getAreaCount() {
        return areas.size();
    }

    @Override
    public Area getArea(int index) {
        return areas.get(index);
    }

    @Override
    public List<Line> getLines() {
        return lines;
    }

    // The found line's upper and lower lines become the nearest far edges of the areas beside it.
    @Override
    public Line findLine(float x, float y, float padding) {
        for (Line line : lines) {
            if (!line.contains(x, y, padding)) {
                continue;
            }
            boolean h = line.direction() == Line.Direction.HORIZONTAL;
            Line upper = null, lower = null;
            for (Area a : areas) {
                Line u = h ? a.top : a.left, l = h ? a.bottom : a.right;
                if (l == line && (upper == null || (h ? u.maxY() > upper.maxY() : u.maxX() > upper.maxX()))) {
                    upper = u;
                }
                if (u == line && (lower == null || (h ? l.minY() < lower.minY() : l.minX() < lower.minX()))) {
                    lower = l;
                }
            }
            line.setUpperLine(upper);
            line.setLowerLine(lower);
            line.prepareMove();
            return line;
        }
        return null;
    }

    @Override
    public void update() {
        for (Line line : lines) {
            line.update(0, 0);
        }
    }
}
