package com.kx.puzzle.puzzle.template.slant;

import com.kx.puzzle.puzzle.Line;

/**
 * 3张图片 斜线模板
 */
public class ThreeSlantLayout extends NumberSlantLayout {

    public ThreeSlantLayout(int theme) {
        super(theme);
    }

    @Override
    public void layout() {
        switch (theme) {
            case 1:
                addLine(0, Line.Direction.VERTICAL, 0.4f, 0.25f);
                addLine(1, Line.Direction.VERTICAL, 0.6f, 0.5f);
                break;
            // Theme 0 and unknown themes: the top part cut in two, all lines tilted.
            default:
                addLine(0, Line.Direction.HORIZONTAL, 0.55f, 0.45f);
                addLine(0, Line.Direction.VERTICAL, 0.6f, 0.4f);
                break;
        }
    }

    @Override
    public int getThemeCount() {
        return 2;
    }
}
