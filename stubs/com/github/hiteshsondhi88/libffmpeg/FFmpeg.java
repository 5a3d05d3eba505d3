/*
 * Stand-in for the FFmpeg Android library (not served): the same entry points, handing each
 * command on to the machine's ffmpeg (Debian's /usr/bin/ffmpeg) in a process. Callbacks reach
 * the main thread, as the library's do.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static final String BINARY = "/usr/bin/ffmpeg";
    private static FFmpeg instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        if (!new File(BINARY).canExecute()) {
            handler.onFailure();
        }
    }

    /**
     * Runs one command at a time: onStart now, onProgress per output line, then onSuccess or
     * onFailure by exit code with the whole output, then onFinish.
     */
    public synchronized void execute(String[] cmd, FFmpegExecuteResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        running = true;
        handler.onStart();
        List<String> command = new ArrayList<>();
        command.add(BINARY);
        command.addAll(Arrays.asList(cmd));
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            int code;
            try {
                Process process = new ProcessBuilder(command).redirectErrorStream(true)
                        .redirectInput(new File("/dev/null")).start();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        String progress = line;
                        main.post(() -> handler.onProgress(progress));
                    }
                }
                code = process.waitFor();
            } catch (Exception e) {
                output.append(e);
                code = -1;
            }
            boolean ok = code == 0;
            main.post(() -> {
                running = false;
                if (ok) {
                    handler.onSuccess(output.toString());
                } else {
                    handler.onFailure(output.toString());
                }
                handler.onFinish();
            });
        }).start();
    }
}
