package com.yc.basis.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.yc.basis.entrance.MyApplication;

import java.io.InputStream;

/**
 * Image loading with plain Android decoding. The source is a file path, a content:// string, a
 * drawable id (Integer) or a Bitmap.
 */
public class GlideUtil {
    /**
     * The longer side, in px, that loadImage decodes toward; THUMB_SIDE is the smaller target for
     * the two clipping loaders.
     */
    private static final int MAX_SIDE = 1080;
    private static final int THUMB_SIDE = 360;

    public static void loadImage(Object url, ImageView view) {
        load(url, view, MAX_SIDE);
    }

    private static void load(Object url, ImageView view, int maxSide) {
        if (url instanceof Integer) {
            view.setImageResource((Integer) url);
        } else if (url instanceof Bitmap) {
            view.setImageBitmap((Bitmap) url);
        } else if (url instanceof String) {
            // A failed decode yields null, which also leaves the view empty.
            view.setImageBitmap(decode((String) url, maxSide));
        } else {
            // Any other source, null included, clears the image.
            view.setImageDrawable(null);
        }
    }

    public static void filletPhoto(Object url, ImageView view, int radiusDp) {
        load(url, view, THUMB_SIDE);
        clip(view, DeviceUtils.dip2px(radiusDp), false);
    }

    public static void userPhoto(String url, ImageView view) {
        load(url, view, THUMB_SIDE);
        clip(view, 0, true);
    }

    private static void clip(ImageView view, float radius, boolean oval) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The size is read when the outline is requested rather than when clip runs, so a
                // view not yet laid out still gets the right shape.
                if (oval) {
                    outline.setOval(0, 0, v.getWidth(), v.getHeight());
                } else {
                    outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
                }
            }
        });
        // Without this the outline only shapes the shadow; the drawn content is clipped only when
        // this is on.
        view.setClipToOutline(true);
    }

    /**
     * Decodes with a power-of-two sample size so the longer side stays near maxSide; null when
     * the source cannot be read.
     */
    private static Bitmap decode(String path, int maxSide) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            read(path, opts);
            opts.inSampleSize = 1;
            // Doubles the sample size while one more halving would still leave the longer side at
            // or above maxSide, so the decoded side stays under twice maxSide. Example: a 4000 px
            // side with maxSide 1080 gives 4000/2=2000 (goes to 2), then 4000/4=1000 (stops), so
            // the image decodes about 2000 px long.
            while (Math.max(opts.outWidth, opts.outHeight) / (opts.inSampleSize * 2) >= maxSide) {
                opts.inSampleSize *= 2;
            }
            // Must be cleared, or the second read would again return only bounds and no bitmap.
            opts.inJustDecodeBounds = false;
            return read(path, opts);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap read(String path, BitmapFactory.Options opts) throws Exception {
        if (!path.startsWith("content://")) {
            return BitmapFactory.decodeFile(path, opts);
        }
        // The stream is closed after each read, so each of decode's two passes opens the content
        // source anew.
        try (InputStream in = MyApplication.context.getContentResolver().openInputStream(FileUtilOld.fileToUri(path))) {
            return BitmapFactory.decodeStream(in, null, opts);
        }
    }
}
