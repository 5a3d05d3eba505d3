package com.yc.basis.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class VideoUtil {

    /**
     * Reads the video's first frame on a worker thread and hands it to the listener there
     * (null when it cannot be read).
     */
    public static void getLocalVideoBitmap(String path, BitmapListener listener) {
        new Thread(() -> {
            Bitmap bitmap = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            listener.success(bitmap);
        }).start();
    }

    public interface BitmapListener {
        void success(Bitmap bitmap);
    }
}
