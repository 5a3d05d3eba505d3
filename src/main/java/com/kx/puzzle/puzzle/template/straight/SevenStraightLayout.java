/*
 * Seven-photo straight templates. Theme 1 makes three columns and splits the outer two into three
 * rows each; theme 0 does the same with rows. Cutting index 2 before index 0 keeps index 0 naming
 * the first column or row, which gives 3 + 1 + 3 photos.
 */
package com.kx.puzzle.puzzle.template.straight;

import com.kx.puzzle.puzzle.Line;

/**
 * 7张图片 直型模板
 */
public class SevenStraightLayout extends NumberStraightLayout {

    public SevenStraightLayout(int theme) {
        super(theme);
    }

    @Override
    public void layout() {
        switch (theme) {
            case 1:
                cutAreaEqualPart(0, 3, Line.Direction.VERTICAL);
                cutAreaEqualPart(2, 3, Line.Direction.HORIZONTAL);
                cutAreaEqualPart(0, 3, Line.Direction.HORIZONTAL);
                break;
            // Theme 0 and unknown themes: rows of three, one and three.
            default:
                cutAreaEqualPart(0, 3, Line.Direction.HORIZONTAL);
                cutAreaEqualPart(2, 3, Line.Direction.VERTICAL);
                cutAreaEqualPart(0, 3, Line.Direction.VERTICAL);
                break;
        }
    }

    @Override
    public int getThemeCount() {
        return 2;
    }
}
