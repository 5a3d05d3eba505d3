/*
 * Four-photo straight templates. Theme 1 is four equal columns, theme 2 a large top area over
 * three columns, and any other theme a 2 x 2 grid.
 */
package com.kx.puzzle.puzzle.template.straight;

import com.kx.puzzle.puzzle.Line;

/**
 * 4张图片 直型模板
 */
public class FourStraightLayout extends NumberStraightLayout {

    public FourStraightLayout(int theme) {
        super(theme);
    }

    @Override
    public void layout() {
        switch (theme) {
            case 1:
                cutAreaEqualPart(0, 4, Line.Direction.VERTICAL);
                break;
            case 2:
                // Cutting at 0.6 of the height gives the top photo 60%. The bottom 40% becomes
                // index 1, which the next line splits into three columns.
                addLine(0, Line.Direction.HORIZONTAL, 0.6f);
                cutAreaEqualPart(1, 3, Line.Direction.VERTICAL);
                break;
            // Theme 0 and unknown themes: a 2 x 2 grid.
            default:
                cutAreaEqualPart(0, 2, Line.Direction.HORIZONTAL);
                cutAreaEqualPart(1, 2, Line.Direction.VERTICAL);
                cutAreaEqualPart(0, 2, Line.Direction.VERTICAL);
                break;
        }
    }

    @Override
    public int getThemeCount() {
        return 3;
    }
}
