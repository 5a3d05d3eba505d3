package com.yc.basis.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yc.basis.entrance.MyApplication;

public class Toaster {

    /**
     * Callable from any thread: the toast is shown on the main thread.
     */
    public static void toast(String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> toast(msg));
        }
    }
}
