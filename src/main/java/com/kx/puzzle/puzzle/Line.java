/*
 * Segment in a puzzle layout with a horizontal or vertical direction, extents, length and slope.
 * It has links to upper, lower and attached neighbour lines, plus hit testing with padding and a
 * prepare-then-move operation.
 */
package com.kx.puzzle.puzzle;

import android.graphics.PointF;

public interface Line {

    enum Direction {
        HORIZONTAL,
        VERTICAL
    }

    PointF startPoint();

    PointF endPoint();

    float minX();

    float maxX();

    float minY();

    float maxY();

    float length();

    float slope();

    Direction direction();

    void offset(float x, float y);

    void update(float x, float y);

    void setUpperLine(Line line);

    void setLowerLine(Line line);

    Line lowerLine();

    Line upperLine();

    Line attachStartLine();

    Line attachEndLine();

    boolean contains(float x, float y, float padding);

    void prepareMove();

    boolean move(float x, float y);

}
