/*
 * Exercises the long-image screen with four paths, one of them pointing at no file, and expects
 * three rows scaled to one common width. A long press followed by a drag reorders the rows, and
 * the new order is read back through the row heights. Saving is then tried three times: without a
 * token it shows the login dialog, with a token it leads to VipActivity, and with a user whose
 * time is a minute ahead it writes the stitched image. The test checks that image's size and its
 * database record.
 */
package com.kx.puzzle.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.*;

import androidx.recyclerview.widget.RecyclerView;

import com.kx.puzzle.*;
import com.kx.puzzle.db.DBHelper;
import com.kx.puzzle.dialog.LoginDialog;
import com.yc.basis.entity.User;
import com.yc.basis.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LongPictureActivityTest {
    /**
     * This is the list under test, and touch reads it, so it must be assigned before touch is
     * first called.
     */
    private RecyclerView rlv;

    /** Touches the list at height y; gives the row heights in the shown order. */
    private String touch(int action, float y) {
        rlv.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
        // Advancing the main looper by one second lets long-press timeouts and drag animations run
        // before the heights are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String rows = "";
        for (int i = 0; i < 3; i++) {
            // The first three adapter positions must have bound holders; if one is missing, the
            // call throws.
            rows += rlv.findViewHolderForAdapterPosition(i).itemView.getHeight() + " ";
        }
        return rows;
    }

    @Test
    public void stacksAtOneWidthDragsAndSavesOneTallImageForVips() throws Exception {
        TestSupport.registerMedia();
        ShadowBitmapFactory.setAllowInvalidImageData(false);// a missing file decodes to null
        var app = RuntimeEnvironment.getApplication();
        var photos = new ArrayList<>(List.of(TestSupport.image("a.png", 100, 20),
                TestSupport.image("b.png", 200, 80), "/none.png", TestSupport.image("c.png", 750, 200)));
        var activity = Robolectric.buildActivity(LongPictureActivity.class,
                new Intent(app, LongPictureActivity.class).putStringArrayListExtra("photos", photos)).setup().get();
        rlv = activity.findViewById(R.id.rlv_long_picture);
        // Only three rows appear, because the path with no file decodes to null and is dropped.
        TestSupport.waitFor(() -> rlv.getAdapter().getItemCount() == 3);
        // At a width of 375, the 100x20 image becomes 375x75, the 200x80 image becomes 375x150,
        // and the 750x200 image becomes 375x100.
        assertEquals("75 150 100 ", touch(MotionEvent.ACTION_DOWN, 10));// all 375 px wide; long press
        touch(MotionEvent.ACTION_MOVE, 100);
        assertEquals("150 75 100 ", touch(MotionEvent.ACTION_MOVE, 180));// the first dragged below the second
        touch(MotionEvent.ACTION_UP, 180);

        View save = activity.findViewById(R.id.tv_title_right);
        save.performClick();
        // The first save, made with no token, stops at the login dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        SPUtils.setToken("t");
        // With a token but no user, confirming the dialog that appears starts VipActivity.
        save.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        User user = new User();
        user.time = System.currentTimeMillis() + 60000;
        SPUtils.setUser(user);
        // A user whose time is a minute in the future passes the membership check, so this save
        // goes ahead and finishes the screen.
        save.performClick();
        TestSupport.waitFor(activity::isFinishing);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        String path = share.getStringExtra("photo");
        var saved = TestSupport.saved(path);
        // The height is the stacked rows at width 375: 75 + 150 + 100 = 325.
        assertEquals("375x325", saved.getWidth() + "x" + saved.getHeight());// as wide as the pieces
        assertEquals(path, new DBHelper(app).getDataEntities(1).get(0).url);
    }
}
