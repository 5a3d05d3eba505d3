/*
 * Drives the free-layout collage screen under Robolectric with two generated images, a 400x300 one
 * and a 300x400 one. It moves, resizes and removes pieces with synthetic touch gestures on the
 * canvas view and checks the activity's mData list after each gesture. The entries taken before
 * the gestures are read again afterwards, so the activity must update those same entity objects
 * rather than replace them. It ends by saving through TestSupport and checking the stored database
 * record and that the screen finishes.
 */
package com.kx.puzzle.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.kx.puzzle.R;
import com.kx.puzzle.TestSupport;
import com.kx.puzzle.db.DBHelper;
import com.kx.puzzle.entity.FreeFightEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FreeFightActivityTest {

    @Test
    public void movesScalesDeletesAndSavesTheCanvas() throws Exception {
        TestSupport.registerMedia();
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(
                TestSupport.image("a.png", 400, 300), TestSupport.image("b.png", 300, 400)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeFightActivity.class)
                .putExtra("photos", photos);
        FreeFightActivity activity = Robolectric.buildActivity(FreeFightActivity.class, intent).setup().get();
        // Idling the main looper lets the posted layout pass run, so the canvas has a real width
        // and height before the size checks.
        shadowOf(getMainLooper()).idle();
        View view = activity.findViewById(R.id.fv_free_fight);
        assertEquals(2, activity.mData.size());
        FreeFightEntity first = activity.mData.get(0);
        FreeFightEntity second = activity.mData.get(1);
        // Each piece must fit the canvas: the first no wider than half its width, the second no
        // taller than its height.
        assertTrue(first.width <= view.getWidth() / 2f && second.height <= view.getHeight());
        float firstLeft = first.left;
        float left = second.left;
        float top = second.top;

        // Pressing 5 px inside the second piece's top-left corner lands on its body rather than a
        // handle, so it moves by (30, 20); the first piece's left must not change, so only the
        // touched piece moves.
        drag(view, left + 5, top + 5, 30, 20);
        assertEquals(left + 30, second.left, 0.01);
        assertEquals(top + 20, second.top, 0.01);
        assertEquals(firstLeft, first.left, 0.01);

        // the bottom-right handle scales and follows the frame
        float width = second.width;
        // Grabbing 3 px inside the bottom-right corner hits the scale handle, and a 20 px
        // horizontal drag adds 20 to the width. The second drag starts from the new corner and
        // must add another 20, which only happens if the handle follows the enlarged frame.
        drag(view, second.getRight() - 3, second.getBottom() - 3, 20, 10);
        assertEquals(width + 20, second.width, 0.01);
        drag(view, second.getRight() - 3, second.getBottom() - 3, 20, 10);
        assertEquals(width + 40, second.width, 0.01);

        // the top-left handle deletes
        drag(view, second.left, second.top, 0, 0);
        // After the zero-distance gesture on the top-left corner, one entry is left, and it must
        // be the same object as the original first piece.
        assertEquals(1, activity.mData.size());
        assertSame(first, activity.mData.get(0));

        // TestSupport.savedAndShared gives the saved image's path, and the first type-1 record in
        // the database must hold that same path.
        String path = TestSupport.savedAndShared(activity, view);
        assertEquals(path, new DBHelper(activity).getDataEntities(1).get(0).url);
        assertTrue(activity.isFinishing());
    }

    /**
     * Sends a full down, move, up sequence with event times of 0, 10 and 20 ms, and both move and
     * up land on the offset point, so the view sees one step of (dx, dy).
     */
    private static void drag(View view, float x, float y, float dx, float dy) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
