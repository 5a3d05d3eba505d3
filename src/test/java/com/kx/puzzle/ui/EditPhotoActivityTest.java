/*
 * Runs EditPhotoActivity in Robolectric on real PNG files and checks its edit modes by clicking
 * items in its two RecyclerViews: filters set and clear the photo's color filter, text entry takes
 * focus, stickers can be added and removed, and the crop frame can be dragged and reset. Saving is
 * checked either through the ShareActivity intent it starts, whose photo is decoded only for its
 * size, or, when className is SelectPhotoOkActivity, through the result it sets. open() and
 * click() idle the main looper for 200 ms after each step so posted work has run.
 */
package com.kx.puzzle.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.kx.puzzle.R;
import com.kx.puzzle.TestSupport;
import com.kx.puzzle.utils.ColorMatrixUtils;
import com.kx.puzzle.widget.CropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EditPhotoActivityTest {

    private static ActivityController<EditPhotoActivity> open(String path, String className) {
        TestSupport.registerMedia();
        ActivityController<EditPhotoActivity> c = Robolectric.buildActivity(EditPhotoActivity.class,
                new Intent().putExtra("path", path).putExtra("className", className)).setup();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return c;
    }

    private static EditPhotoActivity open() throws Exception {
        return open(TestSupport.image("p.png", 400, 200), null).get();
    }

    /**
     * Items are found by adapter position, so the list must already be laid out with that item
     * bound.
     */
    private static void click(Activity a, int list, int position) {
        ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    private static int[] savedSize(Activity a) throws Exception {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only bounds are decoded; the check needs the saved image's size, not its pixels.
        o.inJustDecodeBounds = true;
        try (InputStream in = a.getContentResolver().openInputStream(Uri.parse(next.getStringExtra("photo")))) {
            BitmapFactory.decodeStream(in, null, o);
        }
        return new int[]{o.outWidth, o.outHeight};
    }

    @Test
    public void filterThenDoneSavesAndShares() throws Exception {
        EditPhotoActivity a = open();
        ImageView photo = a.findViewById(R.id.iv_edit_photo_img);
        click(a, R.id.rlv_edit_data, 2);
        ColorMatrix m = new ColorMatrix();
        ((ColorMatrixColorFilter) photo.getColorFilter()).getColorMatrix(m);
        // Data item 2 applies entry 1 of ColorMatrixUtils.color, and item 0 below removes the
        // filter.
        assertArrayEquals(ColorMatrixUtils.color.get(1), m.getArray(), 0f);
        click(a, R.id.rlv_edit_data, 0);
        assertNull(photo.getColorFilter());
        a.findViewById(R.id.tv_title_right).performClick();
        // The saved image must match the photo view's on-screen size, not the 400×200 source file.
        assertArrayEquals(new int[]{photo.getWidth(), photo.getHeight()}, savedSize(a));

        EditPhotoActivity b = open(TestSupport.image("q.png", 100, 300), "SelectPhotoOkActivity").get();
        b.findViewById(R.id.tv_title_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        assertTrue(shadowOf(b).getResultIntent().getStringExtra("path").startsWith("content://"));
    }

    @Test
    public void textAndStickersAreSaved() throws Exception {
        EditPhotoActivity a = open();
        click(a, R.id.rlv_edit_type, 1);
        // Type item 1 opens text entry: an EditText takes focus and the soft keyboard shows.
        assertTrue(a.getWindow().getDecorView().findFocus() instanceof EditText);
        assertTrue(shadowOf(a.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        click(a, R.id.rlv_edit_type, 2);
        click(a, R.id.rlv_edit_data, 0);
        click(a, R.id.rlv_edit_data, 1);
        ViewGroup cj = a.findViewById(R.id.fl_edit_layout_cj);
        // After these clicks the layer holds four children, the last one the sticker from data
        // item 1.
        assertEquals(4, cj.getChildCount());
        // Each sticker is a group with its image at child 0.
        ImageView sticker = (ImageView) ((ViewGroup) cj.getChildAt(3)).getChildAt(0);
        assertEquals(R.drawable.kx_emoji_2, shadowOf(sticker.getDrawable()).getCreatedFromResId());
        ((ViewGroup) cj.getChildAt(3)).getChildAt(1).performClick(); // its delete handle
        // Deleting the sticker drops exactly one child from the layer.
        assertEquals(3, cj.getChildCount());

        a.findViewById(R.id.tv_title_right).performClick();
        // The saved image has the whole fl_edit_layout_cj layer's size, the layer that holds the
        // added children.
        assertArrayEquals(new int[]{cj.getWidth(), cj.getHeight()}, savedSize(a));
    }

    private static void drag(View v, float x, float y, float dx, float dy) {
        for (int action : new int[]{0, 2, 1}) {
            // Sends down (0), move (2) and up (1); the down lands at (x, y), the move and up at
            // (x+dx, y+dy).
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x + (action > 0 ? dx : 0), y + (action > 0 ? dy : 0), 0));
        }
    }

    @Test
    public void cropSavesFramedPartAndCancelResets() throws Exception {
        EditPhotoActivity a = open();
        // Type item 3 is crop mode; the frame starts as the whole photo, 0,0,w,h.
        click(a, R.id.rlv_edit_type, 3);
        CropView crop = a.findViewById(R.id.crop_view);
        View photo = a.findViewById(R.id.iv_edit_photo_img);
        int w = photo.getWidth(), h = photo.getHeight();
        // Grabbing 2 px inside the top-left corner moves that corner by the drag, leaving right
        // and bottom at w and h.
        drag(crop, 2, 2, 30, 40);
        assertArrayEquals(new int[]{30, 40, w, h}, crop.getLocation());
        a.findViewById(R.id.tv_edit_photo_cj_qx).performClick();
        // Cancel puts the frame back to the full photo.
        assertArrayEquals(new int[]{0, 0, w, h}, crop.getLocation());

        // Dragging the bottom-right corner in by 50 and 20 gives 0,0,w-50,h-20.
        drag(crop, w - 2, h - 2, -50, -20);
        // A drag from (100, 50), inside the frame and away from its corners, shifts the whole
        // frame by (20, 10) to 20,10,w-30,h-10, keeping its w-50 by h-20 size.
        drag(crop, 100, 50, 20, 10);
        assertArrayEquals(new int[]{20, 10, w - 30, h - 10}, crop.getLocation());
        a.findViewById(R.id.tv_edit_photo_cj_ok).performClick();
        // Confirming the crop opens a dialog; its OK button carries out the save.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        // The saved image is the frame's size, so the crop is taken in photo-view pixels.
        assertArrayEquals(new int[]{w - 50, h - 20}, savedSize(a));
    }

    @Test
    public void unreadablePhotoDoesNotCrash() {
        ActivityController<EditPhotoActivity> c = open("/missing/photo.png", null);
        // An unreadable path leaves the photo view at zero width, and the activity must still go
        // through pause, stop and destroy without throwing.
        assertEquals(0, c.get().findViewById(R.id.iv_edit_photo_img).getWidth());
        c.pause().stop().destroy();
    }
}
