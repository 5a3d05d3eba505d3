package com.yc.basis.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /**
     * True when all permissions are granted; otherwise requests them with the given code (the
     * answer reaches onRequestPermissionsResult) and returns false.
     */
    public static boolean isPermission(Activity activity, String[] permissions, int code) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, code);
                return false;
            }
        }
        return true;
    }

    /**
     * True when the request answered every permission and all were granted.
     */
    public static boolean verificationPermission(Activity activity, String[] permissions, int[] grantResults) {
        if (permissions.length == 0 || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
