/*
 * Saves streams into the app's external files folder or a named subfolder, creating folders as
 * needed. save copies the stream, closes it, and reports the outcome to the callback.
 */
package com.yc.basis.utils;

import com.yc.basis.entrance.MyApplication;
import com.yc.basis.http.BaseDownloadCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's folder on external storage and the files saved into it.
 */
public class File10Util {

    public static String getBasePath() {
        // The app's own external folder; a null result would throw on the next line.
        File dir = MyApplication.context.getExternalFilesDir(null);
        // Creates the folder if absent; an existing folder is kept.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getBasePath(String name) {
        File dir = new File(getBasePath(), name);
        // Name is resolved under the base path, so "a/b" makes nested folders.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static void saveFile(String name, InputStream in, BaseDownloadCallBack callBack) {
        save(new File(getBasePath(), name), in, callBack);
    }

    public static void saveFile(String folder, String name, InputStream in, BaseDownloadCallBack callBack) {
        save(new File(getBasePath(folder), name), in, callBack);
    }

    private static void save(File file, InputStream in, BaseDownloadCallBack callBack) {
        // Both streams close whether the copy finishes or fails.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written file is removed so no truncated copy is left.
            file.delete();
            callBack.failed();
            return;
        }
        // Called outside the try, after the streams are closed, so an error thrown by success does
        // not reach failed.
        callBack.success(file.getAbsolutePath());
    }
}
