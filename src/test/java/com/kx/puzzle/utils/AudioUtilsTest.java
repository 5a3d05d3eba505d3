/*
 * Checks that AudioUtils.getAllVideo lists nothing until a file exists in File10Util's "video"
 * folder, and then returns that file's absolute path first. A second test checks that
 * BuildConfigUtils.isHuaWei is false.
 */
package com.kx.puzzle.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yc.basis.utils.File10Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AudioUtilsTest {

    @Test
    public void getAllVideoListsTheVideoFolder() throws Exception {
        assertTrue(AudioUtils.getAllVideo().isEmpty());
        File video = new File(File10Util.getBasePath("video"), "v.mp4");
        assertTrue(video.createNewFile());
        assertEquals(video.getAbsolutePath(), AudioUtils.getAllVideo().get(0));
    }

    @Test
    public void storeReviewSwitchIsOffToday() {
        assertFalse(BuildConfigUtils.isHuaWei());
    }
}
