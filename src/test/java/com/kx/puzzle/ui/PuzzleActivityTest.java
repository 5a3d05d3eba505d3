/*
 * Runs the collage editor on three 400x300 images and checks that choosing a template is gated.
 * With no token the choice shows the login dialog. A user whose time has passed gets a VIP
 * CommonDialog and an unchanged layout, and a user a minute ahead gets a new layout. Template 0
 * changes the layout even after the token is cleared and opens no further dialog. The test then
 * sets a background colour and a 3:4 ratio, saves, and checks the database record and that the
 * screen finishes.
 */
package com.kx.puzzle.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kx.puzzle.R;
import com.kx.puzzle.TestSupport;
import com.kx.puzzle.db.DBHelper;
import com.kx.puzzle.dialog.LoginDialog;
import com.kx.puzzle.puzzle.PuzzleLayout;
import com.kx.puzzle.puzzle.SquarePuzzleView;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.entity.User;
import com.yc.basis.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PuzzleActivityTest {

    @Test
    public void gatesTemplatesPaintsShapesAndSavesTheCollage() throws Exception {
        TestSupport.registerMedia();
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            photos.add(TestSupport.image(i + ".png", 400, 300));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleActivity.class)
                .putExtra("photos", photos).putExtra("title", "拼图");
        PuzzleActivity activity = Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();
        SquarePuzzleView view = activity.findViewById(R.id.sv_puzzle);
        PuzzleLayout first = view.getPuzzleLayout();
        // The starting layout has one area per photo.
        assertEquals(3, first.getAreaCount());

        click(activity, R.id.rlv_puzzle_template, 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        SPUtils.setToken("t");
        // user(-60000) gives a membership that ended a minute ago.
        SPUtils.setUser(user(-60000));
        click(activity, R.id.rlv_puzzle_template, 1);
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip instanceof CommonDialog && vip.isShowing());
        // The VIP prompt must leave the original layout in place.
        assertSame(first, view.getPuzzleLayout());
        SPUtils.setUser(user(60000));
        click(activity, R.id.rlv_puzzle_template, 1);
        PuzzleLayout second = view.getPuzzleLayout();
        assertNotSame(first, second);
        assertEquals(3, second.getAreaCount());
        // With the token cleared, template 0 still swaps the layout, and the latest dialog is
        // still the VIP one, so no login dialog was shown.
        SPUtils.setToken("");
        click(activity, R.id.rlv_puzzle_template, 0);
        assertNotSame(second, view.getPuzzleLayout());
        assertSame(vip, ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.tv_puzzle_bg).performClick();
        // Running pending tasks lets the background list lay out before a row is read from it.
        shadowOf(getMainLooper()).runToEndOfTasks();
        ((RecyclerView) activity.findViewById(R.id.rlv_puzzle_bg)).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_puzzle_bg_item_ys).performClick();
        click(activity, R.id.rlv_puzzle_bg, 0);
        // After the swatch in row 2 and then row 0 are tapped, the view's background must be the
        // colour puzzle_ys_1.
        assertEquals(activity.getResources().getColor(R.color.puzzle_ys_1), ((ColorDrawable) view.getBackground()).getColor());

        activity.findViewById(R.id.tv_puzzle_scale).performClick();
        click(activity, R.id.rlv_puzzle_scale, 1);
        shadowOf(getMainLooper()).runToEndOfTasks();
        // The ratio at position 1 makes the height 4/3 of the width, within 1 px; for example, a
        // width of 300 gives 400.
        assertEquals(view.getWidth() * 4 / 3, view.getHeight(), 1);
        View frame = ((RecyclerView) activity.findViewById(R.id.rlv_puzzle_scale)).getChildAt(1).findViewById(R.id.iv_puzzle_scale_select);
        assertTrue(frame.isShown() && frame.getWidth() > 1);// the chosen ratio is marked

        String path = TestSupport.savedAndShared(activity, view);
        DBHelper db = new DBHelper(activity);
        assertEquals(path, db.getDataEntities(1).get(0).url);
        db.close();
        assertTrue(activity.isFinishing());
    }

    /**
     * A positive fromNow gives a membership that runs until later, and a negative one gives a
     * membership that has already ended.
     */
    private static User user(long fromNow) {
        User user = new User();
        user.time = System.currentTimeMillis() + fromNow;
        return user;
    }

    private static void click(Activity activity, int list, int position) {
        // runs the pending layout frame first
        shadowOf(getMainLooper()).runToEndOfTasks();
        RecyclerView rv = activity.findViewById(list);
        // Throws if the list has no bound holder at that position.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
