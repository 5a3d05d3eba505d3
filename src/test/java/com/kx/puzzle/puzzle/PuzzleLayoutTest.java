/*
 * Checks the puzzle layouts' geometry on a 600×600 square: the exact areas of each
 * ThreeStraightLayout theme; that every layout PuzzleUtils offers for 2 to 9 photos has one area
 * per photo inside the bounds; and that dragging a dividing line in SquarePuzzleView moves the
 * neighbouring areas only while touch is enabled. Areas are compared as text built by areas(),
 * rounded to whole pixels.
 */
package com.kx.puzzle.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.kx.puzzle.puzzle.template.slant.NumberSlantLayout;
import com.kx.puzzle.puzzle.template.straight.NumberStraightLayout;
import com.kx.puzzle.puzzle.template.straight.ThreeStraightLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PuzzleLayoutTest {
    private static final RectF BOUNDS = new RectF(0, 0, 600, 600);

    /**
     * Lists each area's bounds as left,top,right,bottom in area order, separated by spaces, so one
     * string comparison checks positions and order together. Example: three rows give "0,0,600,200
     * 0,200,600,400 0,400,600,600".
     */
    private static String areas(PuzzleLayout layout) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < layout.getAreaCount(); i++) {
            RectF r = layout.getArea(i).getBounds();
            // Rounding absorbs float error from the splits, e.g. 199.99 prints as 200.
            sb.append(Math.round(r.left)).append(',').append(Math.round(r.top)).append(',')
                    .append(Math.round(r.right)).append(',').append(Math.round(r.bottom)).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void threeStraightThemesMatchTheirComments() {
        String[] expected = {
                "0,0,600,200 0,200,600,400 0,400,600,600", // three rows
                "0,0,200,600 200,0,400,600 400,0,600,600", // three columns
                "0,0,300,300 300,0,600,300 0,300,600,600", // top half split
                "0,0,600,300 0,300,300,600 300,300,600,600", // bottom half split
                "0,0,300,300 0,300,300,600 300,0,600,600", // left half split
                "0,0,300,600 300,0,600,300 300,300,600,600", // right half split
                "0,0,600,200 0,200,600,400 0,400,600,600"}; // unknown theme = theme 0
        // The loop runs one past the last defined theme to cover the fallback.
        for (int theme = 0; theme < expected.length; theme++) {
            PuzzleLayout layout = new ThreeStraightLayout(theme);
            layout.setOuterBounds(BOUNDS);
            assertEquals("theme " + theme, expected[theme], areas(layout));
        }
    }

    @Test
    public void layoutsGiveOneAreaPerPhoto() {
        for (int count = 2; count <= 9; count++) {
            int slanted = 0;
            // Every layout offered for this count is checked, slanted and straight alike.
            for (PuzzleLayout layout : PuzzleUtils.getPuzzleLayouts(count)) {
                layout.setOuterBounds(BOUNDS);
                assertEquals(count, layout.getAreaCount());
                float sum = 0;
                boolean rectangles = true;
                for (int i = 0; i < count; i++) {
                    RectF r = layout.getArea(i).getBounds();
                    // contains accepts an area touching the edge; zero width or height fails.
                    assertTrue(BOUNDS.contains(r) && r.width() > 0 && r.height() > 0);
                    sum += r.width() * r.height();
                    PointF[] c = layout.getArea(i).corners();
                    // An area counts as rectangular when corners 0 and 1 share a y, 3 and 2 share
                    // a y, 0 and 3 share an x, and 1 and 2 share an x; one non-rectangular area
                    // makes the whole layout false.
                    rectangles &= c[0].x == c[3].x && c[1].x == c[2].x && c[0].y == c[1].y && c[3].y == c[2].y;
                }
                // For a slanted layout it is enough that some area is not rectangular.
                if (layout instanceof NumberSlantLayout) {
                    slanted++;
                    assertTrue("slanted areas are no rectangles", !rectangles);
                } else {
                    // Rectangles inside the bounds whose sizes add up to it tile it.
                    assertTrue(layout instanceof NumberStraightLayout && rectangles);
                    // A tolerance of one square pixel covers float rounding in the summed areas.
                    assertEquals(600f * 600f, sum, 1f);
                }
            }
            // Slanted layouts must be offered for 2 and 3 photos and for no count from 4 to 9.
            assertEquals(count <= 3, slanted > 0);
        }
        // With first argument 0 a slanted layout comes back; with 1 a straight one whose theme is
        // the third argument.
        assertTrue(PuzzleUtils.getPuzzleLayout(0, 3, 1) instanceof NumberSlantLayout);
        NumberStraightLayout straight = (NumberStraightLayout) PuzzleUtils.getPuzzleLayout(1, 3, 4);
        assertEquals(4, straight.getTheme());
    }

    /**
     * Down, move and up all share x, so only the vertical position changes, from y to toY.
     */
    private static void drag(View view, float x, float y, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void draggingALineResizesBothSidesOnlyWithTouchOn() {
        for (boolean touch : new boolean[]{true, false}) {
            // A fresh view for each pass keeps the first drag from carrying into the second check.
            SquarePuzzleView view = new SquarePuzzleView(RuntimeEnvironment.getApplication(), null);
            view.setTouchEnable(touch);
            view.setPuzzleLayout(new ThreeStraightLayout(2));
            // Width is fixed at 600 and height only capped, so the view picks its own height; the
            // expected areas imply a 600×600 square.
            view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            // The middle line (y 300), away from where the top half's line meets it.
            drag(view, 450, 300, 400);
            // With touch on, moving the line down by 100 grows both top areas to 400 high and
            // shrinks the bottom one to 200; with touch off, theme 2's areas stay as in the first
            // test.
            assertEquals(touch ? "0,0,300,400 300,0,600,400 0,400,600,600"
                    : "0,0,300,300 300,0,600,300 0,300,600,600", areas(view.getPuzzleLayout()));
        }
    }
}
