package com.kx.puzzle.puzzle.template.straight;

import com.kx.puzzle.puzzle.BasePuzzleLayout;
import com.kx.puzzle.puzzle.Line;

/**
 * A template of level lines for a given number of photos; theme picks one of its arrangements.
 */
public abstract class NumberStraightLayout extends BasePuzzleLayout {
    protected int theme;

    public NumberStraightLayout(int theme) {
        this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }

    /**
     * Cuts area areaIndex in two at ratio of its height (HORIZONTAL) or width (VERTICAL).
     */
    protected void addLine(int areaIndex, Line.Direction direction, float ratio) {
        addLine(areaIndex, direction, ratio, ratio);
    }

    /**
     * Cuts area areaIndex into part equal parts, numbered areaIndex to areaIndex + part - 1.
     */
    protected void cutAreaEqualPart(int areaIndex, int part, Line.Direction direction) {
        for (int i = 0; i < part - 1; i++) {
            addLine(areaIndex + i, direction, 1f / (part - i));
        }
    }
}
