/*
 * Stand-in for the QQ SDK's Tencent entry point (not served on Maven Central): QQ is never installed here.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isQQInstalled(Context context) {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        return -1;
    }
}
