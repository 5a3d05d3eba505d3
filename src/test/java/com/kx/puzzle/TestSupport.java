package com.kx.puzzle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.android.providers.media.MediaProvider;
import com.kx.puzzle.ui.ShareActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/**
 * Shared test setup: the MediaStore stand-in, real image files, and waiting for worker threads.
 */
public class TestSupport {

    public static void registerMedia() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /**
     * A real PNG file of the given size in the app's cache folder.
     */
    public static String image(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * The image saved under a MediaStore content:// string, decoded.
     */
    public static Bitmap saved(String uri) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(uri))) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Taps save on a collage screen: the image saved at the view's size goes to the share screen;
     * gives its content:// string.
     */
    public static String savedAndShared(Activity activity, View view) throws Exception {
        activity.findViewById(R.id.tv_title_right).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        String path = share.getStringExtra("photo");
        Bitmap saved = saved(path);
        assertEquals(view.getWidth() + "x" + view.getHeight(), saved.getWidth() + "x" + saved.getHeight());
        return path;
    }

    /**
     * Runs the main looper until the condition holds (worker threads post to it), at most 60 s.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
