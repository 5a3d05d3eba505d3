/*
 * Checks that SelectPhotoActivity lists the MediaStore images newest first, enforces the "max" and
 * "min" extras with toasts, and returns the chosen paths in the order they were tapped. Three
 * images are inserted through the content resolver, and the activity is opened with both limits
 * set to 2. tap() clicks a RecyclerView child and idles the main looper, so the rebound views can
 * be checked.
 */
package com.yc.basis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kx.puzzle.TestSupport;
import com.yc.basis.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelectPhotoActivityTest {

    @Test
    public void listsMediaImagesNewestFirstAndReturnsTheTappedOrder() throws Exception {
        // Registers the media provider, so the inserts below have somewhere to go.
        TestSupport.registerMedia();
        // The images are inserted a, b, c, so newest first lists c at 0, b at 1 and a at 2, which
        // matches the comments on the taps.
        String[] paths = {TestSupport.image("a.png", 8, 8), TestSupport.image("b.png", 8, 8), TestSupport.image("c.png", 8, 8)};
        for (String path : paths) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPhotoActivity.class)
                .putExtra("max", 2).putExtra("min", 2);
        SelectPhotoActivity activity = Robolectric.buildActivity(SelectPhotoActivity.class, intent).setup().get();
        RecyclerView rlv = activity.findViewById(R.id.rlv_select_photo);
        assertEquals(3, rlv.getAdapter().getItemCount());

        tap(rlv, 2); // a
        tap(rlv, 0); // c
        tap(rlv, 1); // b: over max
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        // a was tapped first, so its item shows the index "1". The rejected third tap left the
        // numbering unchanged.
        assertEquals("1", ((TextView) rlv.getChildAt(2).findViewById(R.id.tv_select_photo_item_index)).getText());

        tap(rlv, 0); // c off
        activity.findViewById(R.id.tv_title_right).performClick();
        // After c is unselected only a is chosen, one image below the minimum of 2, so confirming
        // is refused and the activity stays open.
        assertEquals("最少选择2张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        tap(rlv, 1); // b
        activity.findViewById(R.id.tv_title_right).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // a was tapped before b, so the result lists paths[0] then paths[1], not the grid order.
        assertEquals(Arrays.asList(paths[0], paths[1]), shadowOf(activity).getResultIntent().getStringArrayListExtra("data"));
    }

    private static void tap(RecyclerView rlv, int index) {
        rlv.getChildAt(index).performClick();
        // Idling runs the work the click posted, so the adapter's views are current before the
        // next tap or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
