/*
 * Nine-photo straight templates, both starting with three equal rows. Theme 1 splits the bottom
 * row (index 2) into four and then the top row into four, leaving the middle row whole for 4 + 1 +
 * 4 photos.
 */
package com.kx.puzzle.puzzle.template.straight;

import com.kx.puzzle.puzzle.Line;

/**
 * 9张图片 直型模板
 */
public class NineStraightLayout extends NumberStraightLayout {

    public NineStraightLayout(int theme) {
        super(theme);
    }

    @Override
    public void layout() {
        switch (theme) {
            case 1:
                cutAreaEqualPart(0, 3, Line.Direction.HORIZONTAL);
                cutAreaEqualPart(2, 4, Line.Direction.VERTICAL);
                cutAreaEqualPart(0, 4, Line.Direction.VERTICAL);
                break;
            // Theme 0 and unknown themes: a 3 x 3 grid.
            default:
                cutAreaEqualPart(0, 3, Line.Direction.HORIZONTAL);
                // Rows are split bottom first, so indices 1 and 0 still name the middle and top
                // rows when their turns come.
                cutAreaEqualPart(2, 3, Line.Direction.VERTICAL);
                cutAreaEqualPart(1, 3, Line.Direction.VERTICAL);
                cutAreaEqualPart(0, 3, Line.Direction.VERTICAL);
                break;
        }
    }

    @Override
    public int getThemeCount() {
        return 2;
    }
}
