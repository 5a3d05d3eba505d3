/*
 * Robolectric tests that drive VipActivity through its login gate and its member purchase screen.
 * Each test builds the activity with open(), which keeps the controller in a field so that
 * destroy() can tear that activity down after the test. The first test runs with no stored token.
 * It expects a LoginDialog when the activity opens and a new LoginDialog when fl_vip_zfb is
 * tapped. The second test stores a token and a user first, then checks the expiry text, the three
 * offers and their prices, that the selection follows the tapped position, that both pay buttons
 * end in the "支付失败" toast without VIP, and that back raises VipKeepDialog, whose OK button
 * finishes the activity.
 */
package com.kx.puzzle.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.kx.puzzle.R;
import com.kx.puzzle.TestSupport;
import com.kx.puzzle.dialog.LoginDialog;
import com.yc.basis.dialog.VipKeepDialog;
import com.yc.basis.entity.User;
import com.yc.basis.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {
    /**
     * Assigned only by open(); destroy() reads it after each test.
     */
    private ActivityController<VipActivity> controller;

    @After // off EventBus before other tests post
    public void destroy() {
        controller.destroy();
    }

    private VipActivity open() {
        // setup() takes the activity through create, start and resume, so any dialog it raises on
        // opening is already showing when open() returns.
        controller = Robolectric.buildActivity(VipActivity.class).setup();
        return controller.get();
    }

    @Test
    public void withoutLoginAsksForLoginOnOpenAndOnPay() {
        VipActivity activity = open();
        // getLatestDialog gives the dialog shown most recently, which here is the one raised while
        // opening.
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof LoginDialog && first.isShowing());
        first.dismiss();
        activity.findViewById(R.id.fl_vip_zfb).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        // second != first proves that the click built a new LoginDialog, rather than reshowing the
        // dismissed one.
        assertTrue(second != first && second instanceof LoginDialog && second.isShowing());
    }

    @Test
    public void loggedInShowsOffersChoosesPaysUnpaidAndKeepsOnLeave() throws Exception {
        // The token and user are stored before open(), so the activity starts logged in; user.time
        // is one second before now.
        SPUtils.setToken("t");
        User user = new User();
        user.time = System.currentTimeMillis() - 1000;
        user.timeText = "2024-01-01";
        SPUtils.setUser(user);
        VipActivity activity = open();
        // Null means that no dialog at all was shown while the logged-in activity opened.
        assertNull(ShadowDialog.getLatestDialog());
        GridView gv = activity.findViewById(R.id.gv_vip);
        assertEquals("到期时间:2024-01-01", text(gv.getRootView(), R.id.tv_vip_time));
        assertEquals(3, gv.getCount());
        // getView(1, null, gv) inflates a fresh view for the second offer (the "¥45" one) instead
        // of reading a laid-out child.
        View offer = gv.getAdapter().getView(1, null, gv);
        assertEquals("¥45", text(offer, R.id.tv_vip_item_zfb));
        assertEquals("¥45", text(offer, R.id.tv_vip_item_wx));
        // The view passed belongs to offer 1 but the position is 2. The loop below expects only
        // child 2 to be selected, so the position decides the selection.
        gv.performItemClick(offer, 2, 2);
        ShadowLooper.idleMainLooper();// the grid lays out its offers again
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 2, gv.getChildAt(i).findViewById(R.id.ll_vip_item).isSelected());
        }

        activity.findViewById(R.id.fl_vip_zfb).performClick();
        // The Alipay result arrives asynchronously, so the test polls for the toast instead of
        // asserting at once.
        TestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SPUtils.isVip());
        activity.findViewById(R.id.fl_vip_wx).performClick();
        // The latest toast is "支付失败" and "未安装微信" was also shown, so the WeChat tap shows both in
        // turn, with no waiting needed.
        assertTrue(ShadowToast.showedToast("未安装微信"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.ll_title_back).performClick();
        Dialog keep = ShadowDialog.getLatestDialog();
        assertTrue(keep instanceof VipKeepDialog && keep.isShowing());
        keep.findViewById(R.id.tv_dialog_ok).performClick();
        // Confirming the keep dialog finishes the activity.
        assertTrue(activity.isFinishing());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
