/*
 * Writes messages to the Android log under the single tag MyLog at four levels; every method
 * checks one static flag, which starts on and which close switches off with no way back on.
 */
package com.yc.basis.utils;

import android.util.Log;

public class MyLog {
    private static final String TAG = "MyLog";
    private static boolean open = true;

    /**
     * Turns logging off for the rest of the process.
     */
    public static void close() {
        open = false;
    }

    public static void i(String msg) {
        if (open) Log.i(TAG, msg);
    }

    public static void d(String msg) {
        if (open) Log.d(TAG, msg);
    }

    public static void e(String msg) {
        if (open) Log.e(TAG, msg);
    }

    public static void v(String msg) {
        if (open) Log.v(TAG, msg);
    }
}
