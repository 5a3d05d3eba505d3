/*
 * Eight-photo straight templates built from equal cuts. In theme 1, halving gives the left column
 * at index 0 and the right one at index 1. Index 1 is split into four first, so index 0 still
 * names the untouched left column when it is split into four, which pushes the right column to
 * indices 4 to 7.
 */
package com.kx.puzzle.puzzle.template.straight;

import com.kx.puzzle.puzzle.Line;

/**
 * 8张图片 直型模板
 */
public class EightStraightLayout extends NumberStraightLayout {

    public EightStraightLayout(int theme) {
        super(theme);
    }

    @Override
    public void layout() {
        switch (theme) {
            case 1:
                cutAreaEqualPart(0, 2, Line.Direction.VERTICAL);
                cutAreaEqualPart(1, 4, Line.Direction.HORIZONTAL);
                cutAreaEqualPart(0, 4, Line.Direction.HORIZONTAL);
                break;
            // Theme 0 and unknown themes: two rows of four.
            default:
                cutAreaEqualPart(0, 2, Line.Direction.HORIZONTAL);
                cutAreaEqualPart(1, 4, Line.Direction.VERTICAL);
                cutAreaEqualPart(0, 4, Line.Direction.VERTICAL);
                break;
        }
    }

    @Override
    public int getThemeCount() {
        return 2;
    }
}
