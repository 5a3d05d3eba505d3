/*
 * Opens PhotoLookActivity from anywhere through the application context.
 */
package com.yc.basis.http;

import android.content.Intent;

import com.yc.basis.entrance.MyApplication;
import com.yc.basis.ui.PhotoLookActivity;

import java.util.ArrayList;

public class BasisInfo {

    /**
     * Opens the photo viewer on urls, starting at position.
     */
    public static void startPhotoLook(ArrayList<String> urls, int position) {
        // Uses the application context, so the call needs no activity.
        Intent intent = new Intent(MyApplication.context, PhotoLookActivity.class);
        // The keys "urls" and "position" must match what PhotoLookActivity reads.
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("position", position);
        // Required when starting an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.context.startActivity(intent);
    }
}
