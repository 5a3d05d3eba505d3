package com.kx.puzzle;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Host stand-in for MediaStore.Images.Media.getBitmap, which Robolectric answers with a blank 100x100
 * bitmap for any Uri: reads the image through the ContentResolver (file:// and content:// alike), as
 * the platform's own does. Registered for every run, the start included, in robolectric.properties.
 */
@Implements(MediaStore.Images.Media.class)
public class MediaImages {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri uri) throws IOException {
        try (InputStream in = cr.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
