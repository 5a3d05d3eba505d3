package com.kx.puzzle;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in for MediaStore.Images.Media.getBitmap (Robolectric's gives a blank 100x100 for any Uri):
 * reads the image through the ContentResolver, as the platform's does. Registered in robolectric.properties.
 */
@Implements(MediaStore.Images.Media.class)
public class MediaImages {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri uri) throws Exception {
        try (var in = cr.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
