/*
 * Turns a photo count and a template type into PuzzleLayout instances. create() is the one
 * factory: type 0 gives slanted templates, which exist only for two and three photos, and any
 * other type gives straight ones for two to nine. getPuzzleLayouts builds a theme-0 layout of each
 * type only to read its theme count, then one fresh layout per theme. getPuzzleLayout falls back
 * from a missing slanted template to the straight one.
 */
package com.kx.puzzle.puzzle;

import com.kx.puzzle.puzzle.template.slant.ThreeSlantLayout;
import com.kx.puzzle.puzzle.template.slant.TwoSlantLayout;
import com.kx.puzzle.puzzle.template.straight.EightStraightLayout;
import com.kx.puzzle.puzzle.template.straight.FiveStraightLayout;
import com.kx.puzzle.puzzle.template.straight.FourStraightLayout;
import com.kx.puzzle.puzzle.template.straight.NineStraightLayout;
import com.kx.puzzle.puzzle.template.straight.SevenStraightLayout;
import com.kx.puzzle.puzzle.template.straight.SixStraightLayout;
import com.kx.puzzle.puzzle.template.straight.ThreeStraightLayout;
import com.kx.puzzle.puzzle.template.straight.TwoStraightLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The templates for a number of photos (2 to 9).
 */
public class PuzzleUtils {

    // Every template for count photos, slanted ones first; empty for other counts.
    public static List<PuzzleLayout> getPuzzleLayouts(int count) {
        List<PuzzleLayout> list = new ArrayList<>();
        for (int type = 0; type < 2; type++) {
            // A null here means this type has no template for count, which skips the type.
            // Example: count 2 yields two slanted then two straight layouts, while count 4 yields
            // only the three straight ones.
            PuzzleLayout first = create(type, count, 0);
            for (int theme = 0; first != null && theme < first.getThemeCount(); theme++) {
                list.add(create(type, count, theme));
            }
        }
        return list;
    }

    // Type 0 slanted (straight for counts without slanted ones), 1 straight, as PuzzleAdapter
    // reports them; null for counts outside 2 to 9.
    public static PuzzleLayout getPuzzleLayout(int type, int count, int theme) {
        PuzzleLayout layout = create(type, count, theme);
        // Example: type 0 with count 5 gets null from create, so FiveStraightLayout with the same
        // theme is returned; a count outside 2 to 9 is null both times.
        return layout == null ? create(1, count, theme) : layout;
    }

    private static PuzzleLayout create(int type, int count, int theme) {
        if (type == 0) {
            return count == 2 ? new TwoSlantLayout(theme) : count == 3 ? new ThreeSlantLayout(theme) : null;
        }
        return switch (count) {
            case 2 -> new TwoStraightLayout(theme);
            case 3 -> new ThreeStraightLayout(theme);
            case 4 -> new FourStraightLayout(theme);
            case 5 -> new FiveStraightLayout(theme);
            case 6 -> new SixStraightLayout(theme);
            case 7 -> new SevenStraightLayout(theme);
            case 8 -> new EightStraightLayout(theme);
            case 9 -> new NineStraightLayout(theme);
            default -> null;
        };
    }
}
