/*
 * Two-photo templates with a single tilted cut. Theme 1 cuts across the area from 40% of its
 * height at the left edge down to 60% at the right edge.
 */
package com.kx.puzzle.puzzle.template.slant;

import com.kx.puzzle.puzzle.Line;

/**
 * 2张图片 斜线模板
 */
public class TwoSlantLayout extends NumberSlantLayout {

    public TwoSlantLayout(int theme) {
        super(theme);
    }

    @Override
    public void layout() {
        switch (theme) {
            case 1:
                addLine(0, Line.Direction.HORIZONTAL, 0.4f, 0.6f);
                break;
            // Theme 0 and unknown themes: two columns, the line leaning left.
            default:
                addLine(0, Line.Direction.VERTICAL, 0.6f, 0.4f);
                break;
        }
    }

    @Override
    public int getThemeCount() {
        return 2;
    }
}
