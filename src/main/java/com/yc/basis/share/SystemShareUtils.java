package com.yc.basis.share;

import android.content.Intent;

import com.yc.basis.entrance.MyApplication;
import com.yc.basis.utils.FileUtilOld;

public class SystemShareUtils {

    /**
     * Opens the system share sheet for an image or video (a path or a content:// string).
     */
    public static void shareFile(String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(FileUtilOld.mimeType(path));
        intent.putExtra(Intent.EXTRA_STREAM, FileUtilOld.shareUri(path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "分享");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.context.startActivity(chooser);
    }
}
