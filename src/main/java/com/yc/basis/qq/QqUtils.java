package com.yc.basis.qq;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yc.basis.utils.Toaster;

/**
 * QQ login through the QQ SDK.
 */
public class QqUtils {
    /**
     * The maker's QQ app id is not known here.
     */
    private static final String APP_ID = "";
    private static final QqUtils instance = new QqUtils();

    public static QqUtils getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        Tencent tencent = Tencent.createInstance(APP_ID, activity.getApplicationContext());
        if (!tencent.isQQInstalled(activity)) {
            Toaster.toast("未安装QQ");
            return;
        }
        tencent.login(activity, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // the QQ token goes to the account server, whose stand-in (HttpCommon) has no accounts
                Toaster.toast("登录失败");
            }

            @Override
            public void onError(UiError error) {
                Toaster.toast("登录失败");
            }

            @Override
            public void onCancel() {
                Toaster.toast("取消登录");
            }
        });
    }
}
