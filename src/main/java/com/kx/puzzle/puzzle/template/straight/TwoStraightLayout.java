/*
 * Two-photo straight templates, each one cut of the whole area at half its width or height. Theme
 * 1 cuts it into a left and a right photo.
 */
package com.kx.puzzle.puzzle.template.straight;

import com.kx.puzzle.puzzle.Line;

/**
 * 2张图片 直型模板
 */
public class TwoStraightLayout extends NumberStraightLayout {

    public TwoStraightLayout(int theme) {
        super(theme);
    }

    @Override
    public void layout() {
        switch (theme) {
            case 1:
                cutAreaEqualPart(0, 2, Line.Direction.VERTICAL);
                break;
            // Theme 0 and unknown themes: two rows.
            default:
                cutAreaEqualPart(0, 2, Line.Direction.HORIZONTAL);
                break;
        }
    }

    @Override
    public int getThemeCount() {
        return 2;
    }
}
