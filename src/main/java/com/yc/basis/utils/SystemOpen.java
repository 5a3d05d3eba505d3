/*
 * Hands a local video to whatever app handles video viewing, passing it the shared URI from
 * FileUtilOld.shareUri with read access granted.
 */
package com.yc.basis.utils;

import android.content.Intent;

import com.yc.basis.entrance.MyApplication;

public class SystemOpen {

    /**
     * Opens the video in the system's player.
     */
    public static void openVideo(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUtilOld.shareUri(path), "video/*");
        // NEW_TASK is needed because the start comes from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.context.startActivity(intent);
    }
}
