/*
 * Tests both tabs of the my-files screen. The photos tab lists the images recorded in DBHelper but
 * leaves out one whose MediaStore entry was removed. Tapping a row opens the viewer at that
 * picture, and deleting through the confirm dialog continues until the empty message shows. The
 * videos tab lists files in the video folder, opens one with an ACTION_VIEW intent and deletes the
 * file itself. Each helper idles the main looper before reading the list, so bound rows exist.
 */
package com.kx.puzzle.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kx.puzzle.R;
import com.kx.puzzle.TestSupport;
import com.kx.puzzle.db.DBHelper;
import com.kx.puzzle.utils.SaveUtils;
import com.yc.basis.ui.PhotoLookActivity;
import com.yc.basis.utils.File10Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MeFileActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static RecyclerView rlv(MeFileActivity a) {
        // Idling runs the pending layout, so findViewHolderForAdapterPosition finds the rows.
        shadowOf(Looper.getMainLooper()).idle();
        return a.findViewById(R.id.rlv_me_file);
    }

    /**
     * An id of 0 means the row itself; any other id clicks the child view with that id.
     */
    private static void click(MeFileActivity a, int position, int id) {
        View item = rlv(a).findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? item : item.findViewById(id)).performClick();
    }

    /** Clicks delete in the row and OK in the dialog. */
    private static void delete(MeFileActivity a, int position) {
        click(a, position, R.id.ll_me_file_item_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
    }

    private static String noMsg(MeFileActivity a) {
        TextView t = a.findViewById(R.id.tv_me_file_noMsg);
        // Returns an empty string while the message is hidden, so hidden and shown text compare
        // differently.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    @Test
    public void photosTabListsHistoryOpensViewerAndDeletes() {
        TestSupport.registerMedia();
        DBHelper db = new DBHelper(app);
        String[] urls = new String[3];
        for (int i = 0; i < 3; i++) {
            // Each 30x20 bitmap is saved to MediaStore, and its uri is recorded in the database as
            // type 1.
            urls[i] = SaveUtils.saveBitmap(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
            db.save(urls[i], 1);
        }
        // Removing the first image from MediaStore leaves its database row in place, yet the list
        // shows only the other two.
        app.getContentResolver().delete(Uri.parse(urls[0]), null, null);

        MeFileActivity a = Robolectric.buildActivity(MeFileActivity.class).setup().get();
        assertEquals(2, rlv(a).getAdapter().getItemCount());

        click(a, 1, 0);
        Intent look = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoLookActivity.class.getName(), look.getComponent().getClassName());
        // The list is newest first, urls[2] then urls[1], so tapping position 1 passes both urls
        // and the viewer opens on page 1.
        assertEquals(Arrays.asList(urls[2], urls[1]), look.getStringArrayListExtra("urls"));
        PhotoLookActivity viewer = Robolectric.buildActivity(PhotoLookActivity.class, look).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pages = viewer.findViewById(R.id.rlv_photo_look);
        assertEquals(1, ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition());

        // Deleting row 0 removes the newest image, so urls[1] is left as the only record.
        delete(a, 0);
        assertEquals(1, rlv(a).getAdapter().getItemCount());
        assertEquals(urls[1], db.getDataEntities(1).get(0).url);
        delete(a, 0);
        assertEquals(0, db.getDataEntities(1).size());
        assertEquals("暂无图片数据哦~", noMsg(a));
        db.close();
    }

    @Test
    public void videosTabListsFolderPlaysAndDeletes() throws Exception {
        File video = new File(File10Util.getBasePath("video"), "a.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // Sixty-four zero bytes are enough, because the listing only needs the file to exist.
            out.write(new byte[64]);
        }
        MeFileActivity a = Robolectric.buildActivity(MeFileActivity.class).setup().get();
        // The screen opens on the photos tab, which is empty here.
        assertEquals("暂无图片数据哦~", noMsg(a));

        a.findViewById(R.id.tv_me_file_video).performClick();
        assertEquals(1, rlv(a).getAdapter().getItemCount());
        click(a, 0, 0);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());

        delete(a, 0);
        // Confirming the delete removes the file from disk and brings back the empty message, now
        // in its video text.
        assertFalse(video.exists());
        assertEquals("暂无视频数据哦~", noMsg(a));
    }
}
