/*
 * Selects how a puzzle area is split into three parts, according to the theme value passed to the
 * constructor. The inherited theme field drives a switch in layout(). There are six arrangements,
 * and getThemeCount reports them.
 */
package com.kx.puzzle.puzzle.template.straight;

import com.kx.puzzle.puzzle.Line;

/**
 * 3张图片 直型模板
 */

public class ThreeStraightLayout extends NumberStraightLayout {

    public ThreeStraightLayout(int theme) {
        super(theme);
    }

    @Override
    public void layout() {
        // Themes 0 and 1 call cutAreaEqualPart on area 0 with opposite directions. Themes 2–5 each
        // add two half-way lines, varying the direction order and whether the second line targets
        // area 0 or area 1. Any unknown theme falls back to theme 0.
        switch (theme) {
            case 0:
                cutAreaEqualPart(0, 3, Line.Direction.HORIZONTAL);
                break;
            case 1:
                cutAreaEqualPart(0, 3, Line.Direction.VERTICAL);
                break;
            case 2:
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                addLine(0, Line.Direction.VERTICAL, 0.5f);
                break;
            case 3:
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                addLine(1, Line.Direction.VERTICAL, 0.5f);
                break;
            case 4:
                addLine(0, Line.Direction.VERTICAL, 0.5f);
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                break;
            case 5:
                addLine(0, Line.Direction.VERTICAL, 0.5f);
                addLine(1, Line.Direction.HORIZONTAL, 0.5f);
                break;
            default:
                cutAreaEqualPart(0, 3, Line.Direction.HORIZONTAL);
                break;
        }
    }

    @Override
    public int getThemeCount() {
        // Must match the six cases 0–5 handled in layout().
        return 6;
    }
}
