/*
 * Tests the single-video music screen on a 2 s mp4 that FFmpegManager builds from a concat list of
 * two 64x48 images. ms measures real durations with ffprobe and registers them with
 * ShadowMediaPlayer, so each media file must pass through ms before the screen reads it. open
 * builds the video and the screen and then fires onPrepared. shared waits for the screen to finish
 * and returns the file handed to ShareActivity. The tests cover short music being mixed in, a
 * failed mix and saving with no music.
 */
package com.kx.puzzle.ui;

import static com.yc.basis.utils.File10Util.getBasePath;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.kx.puzzle.*;
import com.kx.puzzle.utils.FFmpegManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.*;

@RunWith(RobolectricTestRunner.class)
public class VideoOneActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private VideoOneActivity activity;
    private String video;

    /** The real length in ms (ffprobe), which MediaPlayer then reports. */
    static int ms(String path, String entry) throws Exception {
        // ffprobe prints seconds, which are multiplied by 1000 and truncated; for example,
        // "2.040000" becomes 2040.
        int ms = (int) (1000 * Double.parseDouble(new String(new ProcessBuilder("ffprobe", "-v", "error", "-of",
                "csv=p=0", "-select_streams", "a", "-show_entries", entry, path).start().getInputStream().readAllBytes())));
        // The second MediaInfo argument is the preparation delay, zero here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
        return ms;
    }

    /** The screen on a 2 s mp4 of two images; a1.mp3 copied as MainActivity does. */
    private void open() throws Exception {
        Files.copy(app.getAssets().open("a1.mp3"), Paths.get(getBasePath("audio"), "a1.mp3"));
        String a = TestSupport.image("a.png", 64, 48), b = TestSupport.image("b.png", 64, 48);
        // Each image is shown for 1 s. b is listed a third time because ffmpeg's concat demuxer
        // applies no duration to the last entry.
        Files.writeString(Paths.get(getBasePath(), "input.txt"),
                "file '" + a + "'\nduration 1\nfile '" + b + "'\nduration 1\nfile '" + b + "'");
        video = getBasePath("cache") + "/in.mp4";
        // A one-element array lets the anonymous handler set the flag.
        boolean[] done = new boolean[1];
        FFmpegManager.getInstance().createVideo(getBasePath(), video, "64x48", new FFmpegExecuteResponseHandler() {
            public void onSuccess(String m) { }
            public void onFailure(String m) { }
            public void onProgress(String m) { }
            public void onStart() { }
            public void onFinish() { done[0] = true; }
        });
        // Blocks until ffmpeg reports that it has finished, before the screen is built on the
        // output.
        TestSupport.waitFor(() -> done[0]);
        activity = Robolectric.buildActivity(VideoOneActivity.class,
                new Intent(app, VideoOneActivity.class).putExtra("path", video)).setup().get();
        VideoView view = activity.findViewById(R.id.video_player);
        // Sets the VideoView's real duration and then calls its onPrepared listener directly, as
        // the player would once it is ready.
        shadowOf(view).setDuration(ms(video, "format=duration"));
        shadowOf(view).getOnPreparedListener().onPrepared(null);
    }

    private static View tap(Activity screen, int list, int position) {
        // Idling lets pending layout bind the rows before one is looked up.
        ShadowLooper.idleMainLooper();
        View item = ((RecyclerView) screen.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
        item.performClick();
        return item;
    }

    private File shared() throws Exception {
        TestSupport.waitFor(activity::isFinishing);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File file = new File(share.getStringExtra("video"));
        // The shared file must be in the video folder.
        assertEquals(getBasePath("video"), file.getParent());
        return file;
    }

    @Test
    public void musicShorterThanTheVideoIsRepeatedAndMixedIn() throws Exception {
        open();
        SeekBar sb = activity.findViewById(R.id.sb_video_one);
        // Seeks to 75 and ends the touch; after idling, the progress must still be within 1 of
        // that point.
        sb.setProgress(75);
        shadowOf(sb).getOnSeekBarChangeListener().onStopTrackingTouch(sb);
        ShadowLooper.idleMainLooper();
        assertEquals(75, sb.getProgress(), 1);// the next tick goes on from there
        // a1.mp3's duration is registered before it is picked.
        ms(getBasePath("audio") + "/a1.mp3", "format=duration");
        // Row 1 is the first music entry.
        View item = tap(activity, R.id.rlv_video_one_data, 1);
        assertEquals("音频1", ((TextView) item.findViewById(R.id.tv_main_data_item_name)).getText().toString());
        activity.findViewById(R.id.tv_title_right).performClick();
        // The output's audio stream lasts more than 1.9 s even though a1.mp3 lasts 1 s, so the
        // music was repeated across the 2 s video.
        assertTrue(ms(shared().getPath(), "stream=duration") > 1900);// a1.mp3 lasts 1 s
    }

    /** Music picked in SelectAudioActivity that cannot be mixed (PCM into mp4); then none. */
    @Test
    public void failedMixLeavesNoFileAndSavingWithoutMusicCopiesTheVideo() throws Exception {
        TestSupport.registerMedia();
        String wav = getBasePath("music") + "/long.wav";
        // ffmpeg's sine source writes 3 s of WAV, and waitFor blocks until the process exits.
        new ProcessBuilder("ffmpeg", "-nostdin", "-f", "lavfi", "-i", "sine=duration=3", wav).start().waitFor();
        ms(wav, "format=duration");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, wav);
        values.put(MediaStore.Audio.Media.TITLE, "小夜曲");
        // The MediaStore row makes SelectAudioActivity list the file under this title.
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        open();
        tap(activity, R.id.rlv_video_one_type, 1);//本地音乐
        Intent pick = shadowOf(activity).getNextStartedActivity();
        var select = Robolectric.buildActivity(SelectAudioActivity.class, pick).setup().get();
        assertEquals("小夜曲", ((TextView) tap(select, R.id.rlv_select_audio, 0)).getText().toString());
        // Hands the picker's result code and intent back to the screen.
        shadowOf(activity).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        View save = activity.findViewById(R.id.tv_title_right);
        save.performClick();
        TestSupport.waitFor(() -> "生成新的视频失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed mix, the video folder holds no file.
        assertEquals(0, new File(getBasePath("video")).list().length);

        tap(activity, R.id.rlv_video_one_data, 0);//取消选择
        save.performClick();
        // Saving with no music asks for confirmation, and the shared file then matches the source
        // video's size.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        assertEquals(new File(video).length(), shared().length());
    }
}
