/*
 * Drives LoginDialog's four buttons and LoginActivity's phone form in Robolectric, judging
 * outcomes by toasts and started activities. Each dialog click uses a fresh dialog and asserts
 * that it closed. The phone form must refuse an empty number on both buttons, report failed code
 * and login requests, and stay open.
 */
package com.kx.puzzle.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.kx.puzzle.R;
import com.kx.puzzle.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    @Test
    public void eachButtonDoesItsJob() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // click returns the latest toast text, which is compared with the expected message.
        assertEquals("未安装QQ", click(activity, R.id.iv_login_qq));
        assertEquals("未安装微信", click(activity, R.id.iv_login_wx));
        // The sj button's result is read from the started activity instead of a toast.
        click(activity, R.id.iv_login_sj);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Cancel only has to close the dialog, which click itself asserts.
        click(activity, R.id.iv_dialog_cancel);
    }

    // a new dialog each time: it must close on the click
    private static String click(Activity activity, int id) {
        LoginDialog dialog = new LoginDialog(activity);
        dialog.myShow();
        dialog.findViewById(id).performClick();
        // Every button must close the dialog before anything else is checked.
        assertFalse(dialog.isShowing());
        // If this click shows no toast, the text returned is still the one from the click before.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void phoneLoginRefusesEmptyPhoneAndReportsFailure() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_login_ok).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Clearing toasts makes the next assertion prove that the code button shows its own
        // message rather than the one left from the login button.
        ShadowToast.reset();
        activity.findViewById(R.id.tv_login_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_login_phone)).setText("13800000000");
        activity.findViewById(R.id.tv_login_code).performClick();
        // With a number present the empty-number check passes, so the asserted failure toast comes
        // from the code request itself.
        assertEquals("获取验证码失败", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_login_code)).setText("1234");
        activity.findViewById(R.id.tv_login_ok).performClick();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        // A failed login must leave the screen open.
        assertFalse(activity.isFinishing());
    }
}
