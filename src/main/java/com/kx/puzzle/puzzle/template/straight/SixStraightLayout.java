/*
 * Six-photo straight templates: theme 1 is two columns of three photos each, theme 0 two rows of
 * three. Each halves the whole area first, then splits index 1 before index 0, so index 0 still
 * names the first half when it is split.
 */
package com.kx.puzzle.puzzle.template.straight;

import com.kx.puzzle.puzzle.Line;

/**
 * 6张图片 直型模板
 */
public class SixStraightLayout extends NumberStraightLayout {

    public SixStraightLayout(int theme) {
        super(theme);
    }

    @Override
    public void layout() {
        switch (theme) {
            case 1:
                cutAreaEqualPart(0, 2, Line.Direction.VERTICAL);
                cutAreaEqualPart(1, 3, Line.Direction.HORIZONTAL);
                cutAreaEqualPart(0, 3, Line.Direction.HORIZONTAL);
                break;
            // Theme 0 and unknown themes: two rows of three.
            default:
                cutAreaEqualPart(0, 2, Line.Direction.HORIZONTAL);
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
