package com.yc.basis.utils;

import android.net.Uri;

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
}
