package com.yc.basis.utils;

import android.media.MediaPlayer;

/**
 * Plays one chosen audio file in a loop (the background music of a video).
 */
public class MediaPlayerUtils {
    private MediaPlayer player;
    private String oldUrl;
    /**
     * 1 while a chosen audio is set and playing, 2 after stop(), 0 when none is set.
     */
    private int type;

    /**
     * Plays url from the start, looping, in place of any earlier audio. When it cannot be played
     * nothing stays chosen (type 0).
     */
    public void initUrl(String url) {
        close();
        try {
            player = new MediaPlayer();
            player.setDataSource(url);
            player.setLooping(true);
            player.prepare();
            player.start();
            oldUrl = url;
            type = 1;
        } catch (Exception e) {
            MyLog.e("播放音频失败  " + url + "  " + e);
            close();
        }
    }

    /**
     * Pauses the audio and unsets the choice; resume() then does nothing until initUrl.
     */
    public void stop() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        type = 2;
    }

    /**
     * Plays the chosen audio again from its start (the video started over).
     */
    public void resume() {
        if (player != null && type == 1) {
            player.seekTo(0);
            player.start();
        }
    }

    public void close() {
        if (player != null) {
            player.release();
            player = null;
        }
        type = 0;
    }

    public int getType() {
        return type;
    }

    public String getOldUrl() {
        return oldUrl;
    }

    /**
     * The audio's length in ms, 0 when none is loaded.
     */
    public int getDuration() {
        return player == null ? 0 : player.getDuration();
    }
}
