package com.kx.puzzle.puzzle.template.slant;

import com.kx.puzzle.puzzle.BasePuzzleLayout;

/**
 * A template whose lines may tilt (addLine with two ratios), for a given number of photos.
 */
public abstract class NumberSlantLayout extends BasePuzzleLayout {
    protected int theme;

    public NumberSlantLayout(int theme) {
        this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }
}
