/*
 * Runs FFmpegManager's createVideo and createAudio through to their handler callbacks and checks
 * the files they produce. Result records how each run ended, and TestSupport.waitFor polls until
 * it has. The video test builds a frame list from two generated images, expects an mp4 that is not
 * empty, and expects a failure when the folder has no list. The audio test repeats one sound three
 * times, twice over, and checks both the output path and that the output is larger.
 */
package com.kx.puzzle.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.kx.puzzle.TestSupport;
import com.yc.basis.utils.File10Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class FFmpegManagerTest {

    /**
     * Records the outcome of one ffmpeg run.
     */
    static class Result implements FFmpegExecuteResponseHandler {
        /**
         * Stays null until onSuccess or onFailure runs, which is how the waitFor calls tell that a
         * run has ended.
         */
        Boolean ok;
        String message;

        public void onSuccess(String m) { ok = true; message = m; }
        public void onFailure(String m) { ok = false; message = m; }
        public void onProgress(String m) { }
        public void onStart() { }
        public void onFinish() { }
    }

    @Test
    public void createVideoTurnsTheListedImagesIntoAnMp4() throws Exception {
        String a = TestSupport.image("a.png", 64, 48);
        String b = TestSupport.image("b.png", 64, 48);
        try (FileWriter w = new FileWriter(File10Util.getBasePath() + "/input.txt")) {
            // This is the concat list format: each image is held for 3 seconds. b is listed once
            // more after its last duration line, the usual way to make ffmpeg's concat reader
            // honour that final duration.
            w.write("file '" + a + "'\nduration 3\nfile '" + b + "'\nduration 3\nfile '" + b + "'");
        }
        String video = File10Util.getBasePath("video_cache") + "/out.mp4";
        Result result = new Result();
        // The folder passed is the one holding input.txt, and "64*48" matches the image size. The
        // call at the next run gives the "none" folder, which has no list, so that run must fail.
        FFmpegManager.getInstance().createVideo(File10Util.getBasePath(), video, "64*48", result);
        TestSupport.waitFor(() -> result.ok != null);
        // On failure, the ffmpeg output in result.message becomes the assertion message.
        assertTrue(result.message, result.ok);
        assertTrue(new File(video).length() > 0);

        Result missing = new Result();
        FFmpegManager.getInstance().createVideo(File10Util.getBasePath("none"), video + "2.mp4", "64*48", missing);
        TestSupport.waitFor(() -> missing.ok != null);
        assertFalse(missing.ok);
    }

    @Test
    public void createAudioRepeatsTheAudioIntoNameN() throws Exception {
        String audio = new File("src/main/assets/travel.m4r").getAbsolutePath();// outside the audio folder
        for (int run = 0; run < 2; run++) {// the second overwrites the first
            Result result = new Result();
            FFmpegManager.getInstance().createAudio(audio, 3, result);
            TestSupport.waitFor(() -> result.ok != null);
            assertTrue(result.message, result.ok);
            // The success message is the output path: the "audio" base folder, then the source
            // name, "_" and the count. For example, travel.m4r with 3 gives travel_3.m4r.
            assertEquals(File10Util.getBasePath("audio") + "/travel_3.m4r", result.message);
            // Three repeats of the sound must come out at more than twice the source's byte
            // length.
            assertTrue(new File(result.message).length() > new File(audio).length() * 2);
        }
    }
}
