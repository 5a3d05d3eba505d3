/*
 * Runs ffmpeg command lines through one shared FFmpeg wrapper to build videos from images, add an
 * audio track and make looped audio files. getInstance creates the instance once, which loads the
 * ffmpeg binary. Each method builds a command string, splits it on single spaces into arguments
 * and reports through a FFmpegExecuteResponseHandler. Looping audio takes two steps: createAudio
 * writes a concat list file, and on success createAudio2 runs ffmpeg on it and hands the new
 * file's path to the caller. If a command is already running, FFmpegCommandAlreadyRunningException
 * is caught; createVideo, composeVideo and the audio steps turn it into onFailure.
 */
package com.kx.puzzle.utils;

import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.kx.puzzle.MyApp;
import com.yc.basis.http.BaseDownloadCallBack;
import com.yc.basis.utils.File10Util;
import com.yc.basis.utils.MyLog;

import java.io.ByteArrayInputStream;

/**
 * FFmpeg视频工具类
 */

public class FFmpegManager {
    private static final String TAG = "FFmpegManager";
    private FFmpeg mFFmpeg;

    /**
     * volatile lets other threads see the instance only after it is fully built, which the
     * double-checked locking below needs.
     */
    private static volatile FFmpegManager sInstance;

    /**
     * A load failure or an unsupported device is only logged, and the instance is still created
     * and kept.
     */
    private FFmpegManager() {
        mFFmpeg = FFmpeg.getInstance(MyApp.context);
        try {
            mFFmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    Log.e(TAG, "load FFMPEG failed");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            Log.e(TAG, "FFMPEG not support");
            e.printStackTrace();
        }
    }

    public static FFmpegManager getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (FFmpegManager.class) {
                if (sInstance == null) {
                    sInstance = new FFmpegManager();
                }
            }
        }
        return sInstance;
    }

    public void createPipeline(String folder) {
        // Because the command is split on spaces, folder must contain no spaces. Frames are read
        // from folder/pic.pipe at 3 per second for 12 seconds and written over folder/oup.mp4. The
        // handler only logs, so the caller gets no result.
        String cml = "-loop 0 -f image2pipe -r 3 -t 12 -i " + folder + "/pic.pipe -y " + folder + "/oup.mp4";
        try {
            mFFmpeg.execute(cml.split(" "), new FFmpegExecuteResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    MyLog.i( "创建管道成功");
                }

                @Override
                public void onProgress(String message) {
                    MyLog.d( "创建管道中");
                }

                @Override
                public void onFailure(String message) {
                    MyLog.e( "创建管道失败   message"+message);
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                    MyLog.e( "创建管道结束 ");
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            MyLog.e("创建管道失败");

        }
    }

    /**
     * 将图片生成视频
     *
     * @param path       图片存放的目录
     * @param videoPath  视频文件全路径
     * @param photoSize  图片大小
     * @param onExecuteResponseHandler 回调处理
     */
    public void createVideo(String path, String videoPath, String photoSize, final FFmpegExecuteResponseHandler onExecuteResponseHandler) {
        MyLog.i(" photoSize   "+photoSize);
        // The concat list path/input.txt names the images. photoSize goes straight to -s, so it
        // must be in WxH form such as "720x1280", and no path may contain spaces.
        String cml = "-f concat -safe 0 -i " + path + "/input.txt -s " + photoSize + " -pix_fmt yuvj420p -vcodec mpeg4 " + videoPath;
        try {
            mFFmpeg.execute(cml.split(" "), onExecuteResponseHandler);
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            onExecuteResponseHandler.onFailure("创建视频失败");
        }
    }

    public void composeVideo(String videoPath, String audioPath, String outTime, String mixVideoPath, final FFmpegExecuteResponseHandler onExecuteResponseHandler) {
        // Both streams are copied without re-encoding, and -t cuts the output to outTime, for
        // example "00:00:12"; -ss 00:00:00 starts at the beginning.
        String cml = "-i " + videoPath + " -i " + audioPath + " -ss 00:00:00 -t "+outTime+" -vcodec copy -acodec copy " + mixVideoPath;
        try {
            mFFmpeg.execute(cml.split(" "), onExecuteResponseHandler);
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            onExecuteResponseHandler.onFailure("创建视频失败");
        }
    }

    public void createAudio(String filePath,int n, final FFmpegExecuteResponseHandler onExecuteResponseHandler) {
        // Only the name after the last '/' is kept, so "/x/a1.mp3" gives "a1.mp3".
        String audioName= filePath.substring(filePath.lastIndexOf("/") + 1);
        String cml="";
        // Writes one concat line per repetition: n = 3 gives three "file 'path'" lines, and n of 0
        // or less leaves the list empty. The full path is written, so the source audio may be in
        // any folder.
        for (int i=0;i<n;i++){
            cml+="file '"+filePath + "'";
            if (i<n-1){
                cml+="\n";
            }
        }
        try {
            // The list is saved as audio.txt in the "audio" folder. createAudio2 runs only on
            // success; a save failure or an exception calls onFailure with an empty message.
            File10Util.saveFile("audio", "audio.txt", new ByteArrayInputStream(cml.getBytes()),new BaseDownloadCallBack(){
                @Override
                public void progress(int progress) {

                }

                @Override
                public void failed() {
                    MyLog.e("生成新的背景音乐文件audio.txt错误");
                    onExecuteResponseHandler.onFailure("");
                }

                @Override
                public void success(String path1) {
                    MyLog.d("audio.txt  path  "+path1);
                    createAudio2(path1,audioName,n,onExecuteResponseHandler);
                }
            } );
        } catch (Exception e) {
            e.printStackTrace();
            onExecuteResponseHandler.onFailure("");
        }
    }

    /**
     * 将音频重复拼接生成新的音频文件
     *
     * @param inPath   拼接列表文件路径
     * @param fileName 音频文件名
     * @param n        次数
     * @param onExecuteResponseHandler 回调处理
     */
    private void createAudio2(String inPath,String fileName,final int n, final FFmpegExecuteResponseHandler onExecuteResponseHandler) {
        // The extension starts at the first dot: "a1.mp3" with n = 3 becomes a1_3.mp3 in the audio
        // folder. replaceAll treats the extension as a regex. ffmpeg knows no format by .m4r, so
        // it is named (the mp4 muxer); -safe 0 lets the list name absolute paths; -y overwrites
        // an earlier result.
        String name=fileName.substring(fileName.indexOf("."));
        final String newPath=File10Util.getBasePath("audio")+"/"+fileName.replaceAll(name,"")+"_"+n+name;
        String cml = "-f concat -safe 0 -i " + inPath + " -c copy "+ (name.equals(".m4r") ? "-f mp4 " : "") + "-y " + newPath;//ffmpeg -f concat -i in.txt -c copy out.mp3
        try {
            // Each event is passed on to the caller, except that onSuccess sends newPath instead
            // of ffmpeg's message, so the caller receives the output file's path.
            mFFmpeg.execute(cml.split(" "), new FFmpegExecuteResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    MyLog.v("创建新的背景音频  ffmpeg 成功");
                    onExecuteResponseHandler.onSuccess(newPath);
                }

                @Override
                public void onProgress(String message) {
                    MyLog.v("创建新的背景音频  ffmpeg" + message);
                    onExecuteResponseHandler.onProgress(message);
                }

                @Override
                public void onFailure(String message) {
                    MyLog.d("创建新的背景音频失败  "+message);
                    onExecuteResponseHandler.onFailure(message);
                }

                @Override
                public void onStart() {
                    onExecuteResponseHandler.onStart();
                }

                @Override
                public void onFinish() {
                 onExecuteResponseHandler.onFinish();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            onExecuteResponseHandler.onFailure("生成新的背景音乐失败");
        }
    }

    /**
     * Returns true even when a command is already running and nothing is executed; ffmpeg's output
     * arrives only through the handler.
     */
    public boolean help(FFmpegExecuteResponseHandler onExecuteResponseHandler) {
        String cml = "-help";
        try {
            mFFmpeg.execute(cml.split(" "), onExecuteResponseHandler);
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Like help, this always returns true, and the codec list reaches the caller only through the
     * handler.
     */
    public boolean codecs(FFmpegExecuteResponseHandler onExecuteResponseHandler) {
        String cml = "-codecs";
        try {
            mFFmpeg.execute(cml.split(" "), onExecuteResponseHandler);
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        }
        return true;
    }
}
