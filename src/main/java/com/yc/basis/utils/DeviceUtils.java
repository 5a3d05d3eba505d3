/*
 * Screen size and dp-to-pixel maths from the application context's display metrics.
 */
package com.yc.basis.utils;

import android.util.DisplayMetrics;

import com.yc.basis.entrance.MyApplication;

public class DeviceUtils {

    private static DisplayMetrics metrics() {
        return MyApplication.context.getResources().getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        // Adds 0.5 to round: 10 dp at density 2.75 is 27.5 + 0.5, giving 28 px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
