package com.kx.puzzle.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.kx.puzzle.MyApp;

import java.io.OutputStream;

public class SaveUtils {

    /**
     * Saves the bitmap as a JPEG in MediaStore's images and returns its content:// Uri; null when
     * saving fails.
     */
    public static String saveBitmap(Bitmap bitmap) {
        ContentResolver resolver = MyApp.context.getContentResolver();
        ContentValues values = new ContentValues();
        // Names differ by the millisecond of saving, so two saves rarely share a display name.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "puzzle_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = resolver.openOutputStream(uri)) {
                // Quality 100 keeps the most detail; a false return becomes an exception so the
                // cleanup below runs.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    throw new IllegalStateException("compress failed");
                }
            }
            return uri.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Deletes the row inserted before the failure so no empty image entry is left; uri is
            // still null when insert itself threw.
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            return null;
        }
    }
}
