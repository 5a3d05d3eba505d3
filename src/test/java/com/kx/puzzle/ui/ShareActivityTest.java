/*
 * Checks the two extras that the share screen reads. With "photo" it shows the saved bitmap, and
 * its share button starts a chooser wrapping ACTION_SEND with the uri as EXTRA_STREAM. With
 * "video" it shows the video's first frame, which arrives after setup, so that test polls for it.
 */
package com.kx.puzzle.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.kx.puzzle.R;
import com.kx.puzzle.TestSupport;
import com.kx.puzzle.utils.SaveUtils;
import com.yc.basis.utils.File10Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private static ShareActivity open(String key, String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra(key, path);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private static int shownWidth(ShareActivity a) {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_share_photo)).getDrawable();
        // Returns 0 while no bitmap is set, so waitFor can poll on it.
        return d == null ? 0 : d.getBitmap().getWidth();
    }

    @Test
    public void showsPhotoAndSharesIt() {
        TestSupport.registerMedia();
        // The 40x30 size lets the width check show that this bitmap was the one loaded.
        String photo = SaveUtils.saveBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        ShareActivity a = open("photo", photo);
        assertEquals(40, shownWidth(a));

        a.findViewById(R.id.tv_share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void showsFirstFrameOfVideo() throws Exception {
        String video = new File(File10Util.getBasePath("video"), "v.mp4").getAbsolutePath();
        // Registers a 64x48 bitmap as the frame at time 0 for this path in Robolectric's shadow
        // retriever, so the file itself need not exist.
        ShadowMediaMetadataRetriever.addFrame(video, 0, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        ShareActivity a = open("video", video);
        // Polls until the shown width is 64, the width of the registered frame.
        TestSupport.waitFor(() -> shownWidth(a) == 64);
    }
}
