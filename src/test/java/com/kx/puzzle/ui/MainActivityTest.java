/*
 * Covers the home screen and the photo selection screen. The helpers share state through fields:
 * start and open set activity, and open also sets rlv; opened stores the next started intent in
 * last, and limits and answer read and reply to that intent. So opened or limits must run before
 * answer. The first test checks audio copying, cache clearing, the permission denial, the drawer,
 * and each feature button's picker limits and next screen. The second test checks grid reordering,
 * deletion, adding, editing, each type's minimum count and, through ffmpeg and ffprobe on the
 * host, the video built from two stills.
 */
package com.kx.puzzle.ui;

import static android.Manifest.permission.*;
import static android.view.MotionEvent.*;
import static com.yc.basis.utils.File10Util.getBasePath;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.*;

import com.kx.puzzle.*;
import com.kx.puzzle.event.CloseEvent;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.ui.SelectPhotoActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * These are the two storage permissions, in the order that the result arrays passed back to
     * the activity follow.
     */
    private final String[] storage = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    private Activity activity;
    private RecyclerView rlv;
    private Intent last;

    private void start() {
        var app = RuntimeEnvironment.getApplication();
        // Builds from the package's launch intent, so the activity starts the way a launcher would
        // start it.
        activity = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    private void open(int type, String... photos) {
        activity = Robolectric.buildActivity(SelectPhotoOkActivity.class, new Intent(RuntimeEnvironment.getApplication(), SelectPhotoOkActivity.class)
                .putExtra("type", type).putExtra("photos", new ArrayList<>(List.of(photos)))).setup().get();
        rlv = activity.findViewById(R.id.rlv_select_photo_ok);
    }

    private View click(int id) {
        View view = activity.findViewById(id);
        view.performClick();
        return view;
    }

    private Intent opened(Class<?> screen) {
        // Each call takes one intent off the started-activity queue and keeps it in last, where
        // limits and answer use it.
        last = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), last.getComponent().getClassName());
        return last;
    }

    private String limits() {
        opened(SelectPhotoActivity.class);
        // The defaults of 0 and -1 make a missing extra show up in the string, for example "0--1"
        // when neither extra is set.
        return last.getIntExtra("max", 0) + "-" + last.getIntExtra("min", -1);
    }

    private void answer(String key, Serializable value) {
        // Delivers RESULT_OK against last, so the result reaches the request that started that
        // intent.
        shadowOf(activity).receiveResult(last, Activity.RESULT_OK, new Intent().putExtra(key, value));
    }

    private void next() {
        activity.findViewById(R.id.tv_title_right).performClick();
    }

    private View item(int position) {
        // Idling first lets pending adapter changes lay out, so the holder at that position
        // exists.
        ShadowLooper.idleMainLooper();
        return rlv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags a tile half a tile past another (startDrag is what a long press calls). */
    private void drag(int from, int to) {
        View a = item(from), b = item(to);
        rlv.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, a.getX(), a.getY(), 0));
        ((ItemTouchHelper) rlv.getItemDecorationAt(0)).startDrag(rlv.getChildViewHolder(a));
        for (int action : new int[]{ACTION_MOVE, ACTION_MOVE, ACTION_UP}) {// 1st move: intercepted
            // The target point is b mirrored half a tile past a, that is 1.5b - 0.5a; with a at
            // x=0 and b at x=100 it gives x=150.
            rlv.dispatchTouchEvent(obtain(0, 0, action, 1.5f * b.getX() - a.getX() / 2, 1.5f * b.getY() - a.getY() / 2, 0));
        }
    }

    @Test
    public void homeCopiesAudioOnceClearsCachesAsksOpensTheDrawerAndEachFeature() throws Exception {
        File audio = new File(getBasePath("audio")), a1 = new File(audio, "a1.mp3"), last = new File(audio, "travel.m4r"),
                img = new File(getBasePath("img_cache"), "x"), video = new File(getBasePath("video_cache"), "x");
        // One file is seeded in each cache folder, so start can be shown to delete them.
        assertTrue(img.createNewFile() && video.createNewFile());
        start();
        assertFalse(img.exists() || video.exists());
        // The copy finishes after start returns, so the test polls until travel.m4r reaches the
        // asset's full length.
        TestSupport.waitFor(() -> last.length() == new File("src/main/assets/travel.m4r").length());
        assertEquals(14, audio.list().length);

        click(R.id.tv_main_pt);
        var asked = shadowOf(activity).getLastRequestedPermission();
        // A result of -1 is PERMISSION_DENIED for both requested permissions.
        activity.onRequestPermissionsResult(asked.requestCode, storage, new int[]{-1, -1});// denied
        assertEquals("请去权限管理开通权限，才能更好的使用此功能", ShadowToast.getTextOfLatestToast());

        click(R.id.iv_main_wd);
        // This sleep on the real clock lets the drawer's slide time run out before its final frame
        // is computed.
        android.os.SystemClock.sleep(1000);
        DrawerLayout drawer = activity.findViewById(R.id.dl_main);
        drawer.computeScroll();// the slide's last frame
        ShadowLooper.idleMainLooper();
        assertTrue(drawer.isDrawerOpen(activity.findViewById(R.id.ll_main_left)));
        assertEquals("未登录", ((TextView) activity.findViewById(R.id.tv_me_name)).getText().toString());
        assertTrue(click(R.id.tv_me_vip).isShown());
        opened(VipActivity.class);
        click(R.id.iv_main_file);
        opened(MeFileActivity.class);

        // With storage granted, each feature button goes straight to the photo picker instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        ArrayList<String> photos = new ArrayList<>(List.of("a", "b"));
        // button, max, min, type (0: the editor)
        for (int[] f : new int[][]{{R.id.tv_main_pt, 9, 2, 1}, {R.id.tv_main_zyp, 9, 1, 2}, {R.id.tv_main_pct, 15, 2, 3},
                {R.id.tv_main_zzsp, 15, 2, 4}, {R.id.tv_main_bj, 1, 1, 0}}) {
            // Each row clicks a button, checks the picker's limits, answers with a and b, and
            // checks the next screen's extras. For example, tv_main_pt expects "9-2" and then "1
            // null [a, b]", while the editor row (type 0) gets the first photo as its path and no
            // list.
            assertTrue(click(f[0]).isShown());
            assertEquals(f[1] + "-" + f[2], limits());
            answer("data", photos);
            Intent next = opened(f[3] == 0 ? EditPhotoActivity.class : SelectPhotoOkActivity.class);
            assertEquals(f[3] == 0 ? "0 a null" : f[3] + " null " + photos,
                    next.getIntExtra("type", 0) + " " + next.getStringExtra("path") + " " + next.getStringArrayListExtra("photos"));
        }
        // Deleting a1.mp3 and starting again checks that no copy runs while travel.m4r exists; the
        // sleep gives any background copy time to happen.
        assertTrue(a1.delete());
        start();
        Thread.sleep(300);
        assertFalse(a1.exists());// travel.m4r is there: no second copy
    }

    @Test
    public void selectionEditsTheGridAndKeepsTheRules() throws Exception {
        open(1, "a", "b", "c", "d", "e");// a b c d / e +
        // Dragging the add tile at position 5 is refused with a toast.
        drag(4, 5);
        assertEquals("添加图片功能不能移动", ShadowToast.getTextOfLatestToast());
        drag(0, 4);// one row down: b c d e / a +
        item(4).findViewById(R.id.iv_photo_ok_item_delete).performClick();// the dragged a
        // Position 4 now holds the add tile, and tapping it opens the picker.
        item(4).performClick();
        // With four photos left, the picker allows up to 5 more and sets no minimum.
        assertEquals("5-0", limits());
        // f is placed before the add tile, giving b c d e f / +.
        answer("data", new ArrayList<>(List.of("f")));
        // Position 1 holds c, so the editor opens with c as its path.
        item(1).performClick();
        Intent edit = opened(EditPhotoActivity.class);
        assertEquals("c SelectPhotoOkActivity", edit.getStringExtra("path") + " " + edit.getStringExtra("className"));
        TestSupport.registerMedia();
        // SaveUtils gives back a MediaStore uri string, which is returned to the screen as c's
        // edited path.
        answer("path", com.kx.puzzle.utils.SaveUtils.saveBitmap(android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)));
        next();// the add tile stays last: not passed on
        List<String> photos = opened(PuzzleActivity.class).getStringArrayListExtra("photos");
        assertTrue(new File(photos.remove(1)).isFile());// the editor's MediaStore uri became its file
        assertEquals(List.of("b", "d", "e", "f"), photos);

        // Types 1, 3 and 4 need at least two photos and type 2 needs at least one, so type 2 is
        // opened empty and the others with a single photo.
        for (int type = 1; type <= 4; type++) {
            open(type, type == 2 ? new String[0] : new String[]{"a"});
            next();
            assertEquals(type == 2 ? "请选择最少1张图片" : "请选择最少2张图片", ShadowToast.getTextOfLatestToast());
        }
        open(2, "a", "b", "c", "d", "e");
        next();
        // Five photos under type 2 with no membership bring up the CommonDialog, while one photo
        // goes straight to FreeFightActivity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);// no VIP
        open(2, "a");
        next();
        opened(FreeFightActivity.class);
        open(3, "a", "b");
        item(2).performClick();
        // With two photos already chosen, type 3's limit of 15 drops to 13.
        assertEquals("13-0", limits());
        next();
        assertEquals(List.of("a", "b"), opened(LongPictureActivity.class).getStringArrayListExtra("photos"));
        // Posting the close event on the default EventBus must finish the selection screen.
        EventBus.getDefault().post(new CloseEvent(CloseEvent.finsh_SelectPhoto));
        assertTrue(activity.isFinishing());

        String a = getBasePath() + "/a.png", b = getBasePath() + "/b.jpg";// taller than the 320x470 screen
        // ffmpeg's lavfi colour source writes a single 400x800 frame for each file.
        run("ffmpeg -v error -f lavfi -i color=yellow:s=400x800 -frames:v 1 " + a);
        run("ffmpeg -v error -f lavfi -i color=blue:s=400x800 -frames:v 1 " + b);
        open(4, a, b);
        next();
        TestSupport.waitFor(activity::isFinishing);
        String video = opened(VideoOneActivity.class).getStringExtra("path");
        // A 400x800 image fitted to a height of 470 gives a width of 235.
        assertEquals("235,470", new String(run("ffprobe -v error -show_entries stream=width,height -of csv=p=0 " + video)).trim());
        String colours = "";
        for (int second : new int[]{1, 4}) {
            // Takes one frame at 1 s and at 4 s, scaled to a single pixel of raw RGB. A Java byte
            // of 128 or more reads as negative, so each letter marks a bright channel: yellow
            // lights r and g, and blue lights b.
            byte[] rgb = run("ffmpeg -v error -ss " + second + " -i " + video + " -frames:v 1 -s 1x1 -f rawvideo -pix_fmt rgb24 -");
            colours += (rgb[0] < 0 ? "r" : "") + (rgb[1] < 0 ? "g" : "") + (rgb[2] < 0 ? "b" : "") + " ";
        }
        assertEquals("rg b ", colours);// the yellow PNG, then the blue JPEG
    }

    /** Runs one of ffmpeg's tools; gives what it printed. */
    private static byte[] run(String command) throws Exception {
        // The command is split on single spaces, so no argument may contain a space. Only stdout
        // is read, until the tool closes it.
        return new ProcessBuilder(command.split(" ")).start().getInputStream().readAllBytes();
    }
}
