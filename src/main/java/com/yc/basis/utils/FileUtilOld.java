package com.yc.basis.utils;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.yc.basis.entrance.MyApplication;

import java.io.File;

public class FileUtilOld {

    /**
     * A content:// string passes through as a Uri; a file path becomes a file Uri.
     */
    public static Uri fileToUri(String path) {
        if (path != null && path.startsWith("content://")) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }

    /**
     * The file behind a MediaStore content:// string (its _data column); a path passes through.
     */
    public static String uriToFile(String path) {
        if (path == null || !path.startsWith("content://")) {
            return path;
        }
        try (Cursor cursor = MyApplication.context.getContentResolver().query(Uri.parse(path),
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : path;
        }
    }

    /**
     * A Uri other apps may read: content:// strings as they are, files through the FileProvider.
     */
    public static Uri shareUri(String path) {
        if (path.startsWith("content://")) {
            return Uri.parse(path);
        }
        return FileProvider.getUriForFile(MyApplication.context,
                MyApplication.context.getPackageName() + ".fileprovider", new File(path));
    }

    public static String mimeType(String path) {
        if (path.startsWith("content://")) {
            String type = MyApplication.context.getContentResolver().getType(Uri.parse(path));
            return type == null ? "image/*" : type;
        }
        return path.endsWith(".mp4") ? "video/*" : "image/*";
    }
}
