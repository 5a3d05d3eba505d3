package com.yc.basis.entrance;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the base library's helpers.
 */
public class MyApplication {

    public static Context context;

    public static void init(Application application) {
        context = application;
    }
}
