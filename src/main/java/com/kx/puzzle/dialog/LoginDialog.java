/*
 * Bottom-anchored, full-width dialog that offers three login routes and a cancel button. Each
 * route starts its flow and then dismisses the dialog. Cancel only dismisses it. login builds and
 * shows the dialog in a single call.
 */
package com.kx.puzzle.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.kx.puzzle.R;
import com.kx.puzzle.pay.WeChatPay;
import com.kx.puzzle.ui.LoginActivity;
import com.yc.basis.dialog.BaseDialog;
import com.yc.basis.qq.QqUtils;

public class LoginDialog extends BaseDialog implements View.OnClickListener {


    public LoginDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_login);
        setWidth();
        setGravity(Gravity.BOTTOM);
        findViewById(R.id.iv_login_qq).setOnClickListener(this);
        findViewById(R.id.iv_login_wx).setOnClickListener(this);
        findViewById(R.id.iv_login_sj).setOnClickListener(this);
        findViewById(R.id.iv_dialog_cancel).setOnClickListener(this);

    }


    public static void login(Context context) {
        new LoginDialog(context).myShow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_qq:
                // Casts the dialog's context to Activity, so the dialog must be built from an
                // Activity for this option to work; any other context throws ClassCastException
                // here.
                QqUtils.getInstance().login((Activity) context);
                myDismiss();
                break;
            case R.id.iv_login_sj:
                // Opens the in-app login screen; this works with any context that can start
                // activities.
                context.startActivity(new Intent(context, LoginActivity.class));
                myDismiss();
                break;
            case R.id.iv_dialog_cancel:
                myDismiss();

                break;
            case R.id.iv_login_wx:
                WeChatPay.weChatLogin(context);
                myDismiss();

                break;
            default:
                break;
        }
    }
}
