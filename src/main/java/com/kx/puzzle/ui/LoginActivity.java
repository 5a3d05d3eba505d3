/*
 * Phone login screen: the code button asks the server to send a code to the typed number, and the
 * confirm button sends the number and code to log in. Both read the trimmed fields and show the
 * load layout until the listener answers. A successful login posts LoginEventEntity("1") on the
 * default EventBus and finishes, so subscribers elsewhere learn of it; failures only toast.
 */
package com.kx.puzzle.ui;

import android.view.View;
import android.widget.EditText;

import com.kx.puzzle.R;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.EventBus;

/**
 * Phone login: a phone number and its code go to the account server.
 */
public class LoginActivity extends BasisBaseActivity {
    private EditText phone, code;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        phone = findViewById(R.id.et_login_phone);
        code = findViewById(R.id.et_login_code);
    }

    @Override
    protected void initData() {
        setTitleText("手机号登录");
    }

    @Override
    public void baseClick(View v) {
        // Any other clicked view is ignored, so both buttons share the checks below and the number
        // is required before either request.
        if (v.getId() != R.id.tv_login_ok && v.getId() != R.id.tv_login_code) {
            return;
        }
        String p = phone.getText().toString().trim();
        String c = code.getText().toString().trim();
        if (DataUtils.isEmpty(p)) {
            Toaster.toast("请输入手机号");
        } else if (v.getId() == R.id.tv_login_code) {
            showLoadLayout();
            HttpCommon.sendCode(p, new BaseHttpListener() {
                @Override
                public void success(Object data) {
                    // Removed in both outcomes so the load layout never stays over the screen
                    // after an answer.
                    removeLoadLayout();
                    Toaster.toast("验证码已发送");
                }

                @Override
                public void error(String code) {
                    removeLoadLayout();
                    Toaster.toast("获取验证码失败");
                }
            });
        } else if (DataUtils.isEmpty(c)) {
            Toaster.toast("请输入验证码");
        } else {
            showLoadLayout();
            HttpCommon.login(p, c, new BaseHttpListener() {
                @Override
                public void success(Object data) {
                    removeLoadLayout();
                    // Posted before finish() so subscribers hear of the login as this screen
                    // closes.
                    EventBus.getDefault().post(new LoginEventEntity("1"));
                    finish();
                }

                @Override
                public void error(String code) {
                    removeLoadLayout();
                    Toaster.toast("登录失败");
                }
            });
        }
    }
}
