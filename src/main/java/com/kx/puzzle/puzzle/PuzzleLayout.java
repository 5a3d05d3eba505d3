package com.kx.puzzle.puzzle;

import android.graphics.RectF;

import java.util.List;

/**
 * A collage template: areas (one photo each) bounded by lines, laid into given bounds.
 */
public interface PuzzleLayout {

    /**
     * Lays the template anew into these bounds: one area filling them, then the cuts of layout().
     */
    void setOuterBounds(RectF bounds);

    void layout();

    int getThemeCount();

    int getAreaCount();

    Area getArea(int index);

    // The inner lines, without the outer frame.
    List<Line> getLines();

    // The inner line within padding of (x, y), set up for a move; null when none.
    Line findLine(float x, float y, float padding);

    // After a line moved: puts every inner line's ends back on the lines they sit on.
    void update();
}
