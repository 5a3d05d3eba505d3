/*
 * Plays a video passed in by path and lets the user lay background music over it, either a bundled
 * track from a horizontal list or a local file picked in SelectAudioActivity. The audio plays
 * through MediaPlayerUtils alongside the looping VideoView, while a Handler ticks once a second to
 * drive the elapsed-time label and the seek bar. Saving takes one of two routes: FFmpegManager
 * merges the chosen audio into the video, looping it first when it is shorter than the video. With
 * no audio chosen, the original video file is copied as is. Either route ends by opening
 * ShareActivity with the new file and closing this screen.
 */
package com.kx.puzzle.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.kx.puzzle.R;
import com.kx.puzzle.adapter.DataAdapter;
import com.kx.puzzle.adapter.TypeAdapter;
import com.kx.puzzle.entity.DataEntity;
import com.kx.puzzle.entity.TypeEntity;
import com.kx.puzzle.utils.AudioUtils;
import com.kx.puzzle.utils.FFmpegManager;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.http.BaseDownloadCallBack;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.File10Util;
import com.yc.basis.utils.FileUtilOld;
import com.yc.basis.utils.MediaPlayerUtils;
import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.Toaster;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 制作视频
 */
public class VideoOneActivity extends BasisBaseActivity {
    /**
     * Source video path read from the "path" intent extra; it is played, copied unchanged, or
     * merged with audio on save.
     */
    private String videoPath;//视频文件
    private VideoView videoView;
    private TextView start, end;
    private SeekBar sb;
    private MediaPlayerUtils playerUtils;
    private CommonDialog backDialog, audioDialog;
    private FFmpegManager ffmpegManager;
    private RecyclerView type, data;
    private List<TypeEntity> types = new ArrayList<>();
    /**
     * Music list items; position 0 is always the "no music" entry with an empty path, and
     * positions 1..n are the bundled tracks.
     */
    private List<DataEntity> mData = new ArrayList<>();
    private TypeAdapter typeAdapter;
    private DataAdapter dataAdapter;
    /**
     * Request code that ties the SelectAudioActivity result back to onActivityResult.
     */
    private final int audioCode = 10120;

    /**
     * Icons for the bundled tracks, matched by position to the keys passed to initTw.
     */
    private final int[] ids = {
            R.drawable.hexie, R.drawable.knx, R.drawable.whdy, R.drawable.xwgh,
            R.drawable.xnk, R.drawable.bjg, R.drawable.ymjl,
            R.drawable.nzdg, R.drawable.wjdh, R.drawable.njdhp, R.drawable.yuzhou, R.drawable.yydg,
            R.drawable.fsdy, R.drawable.smjshz};

    /**
     * Adds the "no music" placeholder first, then one entry per key: key i gets icon ids[i] and
     * the path <audio base dir>/<key>.
     */
    private void initTw(List<String> keys) {
        mData.add(new DataEntity(R.drawable.quxiaoxuanze, "", "视频音乐"));
        for (int i = 0; i < keys.size(); i++) {
            mData.add(new DataEntity(ids[i], File10Util.getBasePath("audio") + "/" + keys.get(i), "视频音乐"));
        }
    }

    /**
     * Builds both confirmation dialogs, wires the video player callbacks and starts loading the
     * video, then fills the two horizontal lists.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_video_one);
        backDialog = new CommonDialog(this);
        backDialog.setDesc("视频还没有保存哦，确定退出吗？");
        backDialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object data) {
                finish();
            }
        });
        audioDialog = new CommonDialog(this);
        audioDialog.setDesc("当前未选择音频，是否直接生成不带音频的视频文件？");
        audioDialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object data) {
                // Output name comes from the current time down to milliseconds, so repeated saves
                // get distinct file names.
                String newName = DataUtils.timeToData(System.currentTimeMillis(), "MM-ddHH:mm:ss.SSS") + ".mp4";
                try {
                    showLoadLayout();
                    // With no audio chosen, the source video is saved unchanged into the "video"
                    // folder rather than being run through FFmpeg.
                    File10Util.saveFile("video", newName, new FileInputStream(new File(videoPath)), new BaseDownloadCallBack() {
                        @Override
                        public void progress(int progress) {
                        }

                        @Override
                        public void success(String path) {
                            Toaster.toast("保存视频成功");
                            // The saved path goes to ShareActivity, and this screen closes so the
                            // user cannot save the same result again.
                            Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
                            intent.putExtra("video", path);
                            startActivity(intent);
                            removeLoadLayout();
                            finish();
                        }

                        @Override
                        public void failed() {
                            Toaster.toast("保存视频失败");
                            removeLoadLayout();
                        }
                    });

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toaster.toast("保存视频失败");
                    removeLoadLayout();
                }
            }
        });
        playerUtils = new MediaPlayerUtils();
        ffmpegManager = FFmpegManager.getInstance();
        videoPath = getIntent().getStringExtra("path");
        start = findViewById(R.id.tv_video_one_startTime);
        end = findViewById(R.id.tv_video_one_endTime);
        sb = findViewById(R.id.sb_video_one);
        videoView = findViewById(R.id.video_player);
        // Once prepared, reads the real duration for the end label, clears any pending ticks and
        // sends message 1 to start a single chain of one-second updates.
        videoView.setOnPreparedListener(mp -> {
            videoView.start();
            allTime = videoView.getDuration();
            end.setText(timeToTxt(allTime));
            if (handler != null) {
                handler.removeMessages(0);
                handler.removeMessages(1);
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(1);
            }
        });

        // Loops the video. The elapsed counter restarts at 1000 ms rather than 0, and the
        // background audio is resumed so both start over together.
        videoView.setOnCompletionListener(mp -> {//播放完成时调用
            duration = 1000;
            videoView.start();
            playerUtils.resume();//播放音频
        });

        //设置播放过程中的错误事件监听器
        videoView.setOnErrorListener((mp, what, extra) -> {
            Toaster.toast("视频播放错误");
            // Returning true marks the error as handled, so the default VideoView error dialog is
            // not shown.
            return true;
        });

        videoView.setVideoURI(FileUtilOld.fileToUri(videoPath));//视频路径
        types.add(new TypeEntity(R.drawable.yinyue, 11, "音乐"));
        types.add(new TypeEntity(R.drawable.yinyue, 12, "本地音乐"));
        type = findViewById(R.id.rlv_video_one_type);
        type.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        typeAdapter = new TypeAdapter(this, types);
        type.setAdapter(typeAdapter);
        // Only the "本地音乐" tab reacts to clicks; the "音乐" tab does nothing, since the bundled list
        // is always visible.
        typeAdapter.setRecyclerOnIntemClickListener((itemView, index) -> {
            if (types.get(index).name.equals("本地音乐")) {
                Intent intent = new Intent(getApplicationContext(), SelectAudioActivity.class);
                startActivityForResult(intent, audioCode);
            }

        });
        data = findViewById(R.id.rlv_video_one_data);
        // Bundled track keys from AudioUtils; each becomes a list entry whose file is expected in
        // the audio base directory.
        List<String> list = AudioUtils.getKeys();
        initTw(list);
        data.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        dataAdapter = new DataAdapter(this, mData);
        data.setAdapter(dataAdapter);
        // Tapping item 0 stops the audio. Tapping a different track loads it, resets the counter
        // and seek bar, and resumes the video. Tapping the current selection only redraws the
        // list.
        dataAdapter.setRecyclerOnIntemClickListener((itemView, index) -> {
            if (index == 0) {//取消选择
                dataAdapter.index = index;
                playerUtils.stop();
            } else if (dataAdapter.index != index) {
                dataAdapter.index = index;
                playerUtils.initUrl(mData.get(index).path);
                duration = 1000;
                sb.setProgress(0);
                videoView.resume();//播放视频
            }
            dataAdapter.notifyDataSetChanged();
        });
    }


    /**
     * Rounds milliseconds up to whole seconds and formats them as mm:ss; for example 61500 ms
     * becomes ceil(61.5) = 62 s, which gives "01:02".
     */
    private String timeToTxt(int time) {//时间
        double secondInt = Math.ceil(time / 1000.0);
        int minuteInt = (int) secondInt / 60;
        int secondReal = (int) (secondInt % 60);
        String minuteTxt = minuteInt < 10 ? "0" + minuteInt : "" + minuteInt;
        minuteTxt += ":";
        minuteTxt += secondReal < 10 ? "0" + secondReal : secondReal;
        return minuteTxt;
    }

    @Override
    protected void initData() {
        setTitleText("制作视频");
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("保存");
        rightText.setOnClickListener(this);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {//滑动条变化
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {//手指拖动事件
            }

            // Maps the 0–100 seek bar to milliseconds. With allTime 30000 and progress 40, it
            // seeks to 12000 and moves the tick counter to match.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {//手指松开事件
                int l = allTime * seekBar.getProgress() / 100;
                videoView.seekTo(l);
                duration = l;
            }
        });
        backLayout.setOnClickListener(this);
    }


    /**
     * Video length in ms from the player; it stays 0 until prepared, and the handler retries
     * reading it while it is still 0.
     */
    private int allTime = 0;
    /**
     * Estimated playback position in ms. It advances 1000 per tick rather than being read from the
     * VideoView.
     */
    private int duration = 0;
    /**
     * Each tick shows the current position, then schedules the next tick one second later; the
     * chain stops once onDestroy sets handler to null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (allTime <= 0) {
                allTime = videoView.getDuration();
                end.setText(timeToTxt(allTime));
            }
            // Clamps the counter so the label and seek bar never pass the end of the video.
            if (duration > allTime) {
                duration = allTime;
            }
            start.setText(timeToTxt(duration));
            if (duration == 0) {
                sb.setProgress(0);
            } else {
                // Seek bar percent; for example 15000 * 100 / 30000 gives 50.
                sb.setProgress(duration*100 / allTime);
            }
            duration += 1000;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Clears pending ticks and nulls the handler so a tick already running cannot reschedule
        // itself; then the audio player is released.
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(0);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        playerUtils.close();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked local file replaces the current audio and restarts the counter and seek bar in
        // the same way as picking a bundled track.
        if (requestCode == audioCode && resultCode == RESULT_OK) {//选择了本地音乐
            playerUtils.initUrl(data.getStringExtra("audioPath"));
            duration = 1000;
            sb.setProgress(0);
            videoView.resume();//播放视频
        }
    }

    @Override
    public void onBackPressed() {
        backDialog.myShow();
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_back:
                backDialog.myShow();
                break;
            case R.id.tv_title_right:
                save();
                break;
        }
    }

    /**
     * 保存
     */
    private void save() {
        // Merging happens only when the player reports type 1 and holds a non-empty audio URL;
        // otherwise the user is asked whether to save without audio.
        if (playerUtils.getType() == 1 && !DataUtils.isEmpty(playerUtils.getOldUrl())) {
            int du = playerUtils.getDuration();
            // Forces a duration of at least 1 so the loop count below never divides by zero.
            du = du > 0 ? du : 1;
            // Number of audio repeats needed to cover the video; a 30000 ms video with 12000 ms
            // audio gives ceil(2.5) = 3.
            int b = (int) Math.ceil((double) allTime / du);
            // Only audio shorter than the video needs a looped copy; otherwise the original audio
            // file is merged directly.
            if (allTime > du) {
                showLoadLayout();
                // Reuses a looped copy left by an earlier save with the same repeat count, so
                // FFmpeg is not run again.
                String f = isFile(playerUtils.getOldUrl(), b);
                if (DataUtils.isEmpty(f)) {//文件不存在
                    ffmpegManager.createAudio(playerUtils.getOldUrl(), b, new FFmpegExecuteResponseHandler() {
                        @Override
                        public void onSuccess(String path) {
                            createVideo(path);
                        }

                        @Override
                        public void onFailure(String s) {
                            Toaster.toast("生成新的视频失败");
                            removeLoadLayout();
                        }

                        @Override
                        public void onProgress(String progress) {

                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                } else {//存在
                    createVideo(f);
                }
            } else {
                showLoadLayout();
                createVideo(playerUtils.getOldUrl());
            }

        } else {
            audioDialog.myShow();
        }
    }

    /**
     * Builds the cached looped-audio path from the file name and repeat count: "/x/song.mp3" with
     * 3 becomes <audio base dir>/song_3.mp3. It returns that path only if the file exists, and
     * null otherwise.
     */
    private String isFile(String path, int du) {
        String newName = path.substring(path.lastIndexOf("/") + 1);
        String newName2 = newName.substring(newName.indexOf("."));
        newName = File10Util.getBasePath("audio")+ "/" + newName.replaceAll(newName2,"") + "_" + du + newName2;
        File file = new File(newName);
        if (file.exists()) {
            return newName;
        } else {
            return null;
        }
    }

    private void createVideo(String path) {
        // The merged output gets a timestamped name in the "video" folder, the same scheme as the
        // copy-only route.
        String newVideoPath = File10Util.getBasePath("video")+"/"+DataUtils.timeToData(System.currentTimeMillis(), "MM-ddHH:mm:ss.SSS") + ".mp4";
        // The end label reads mm:ss, so prefixing "00:" gives the hh:mm:ss length passed to
        // composeVideo, e.g. "00:00:30".
        String endTime = "00:" + end.getText().toString();
        ffmpegManager.composeVideo(videoPath, path, endTime, newVideoPath, new FFmpegExecuteResponseHandler() {
            @Override
            public void onSuccess(String content) {
                Toaster.toast("保存视频成功");
                removeLoadLayout();
                Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
                intent.putExtra("video", newVideoPath);
                startActivity(intent);
                finish();
            }

            @Override
            public void onProgress(String s) {
                MyLog.d("添加背景音乐中  ");
            }

            @Override
            public void onFailure(String s) {
                MyLog.e("添加背景音乐失败  " + s);
                Toaster.toast("生成新的视频失败");
                try {
                    // Removes any partial output from the failed merge; a failed delete is
                    // ignored.
                    new File(newVideoPath).delete();
                } catch (Exception e) {

                }
                removeLoadLayout();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // onFinish also hides the loading layout, so it is cleared whether the merge
                // succeeds or fails.
                removeLoadLayout();
            }
        });
    }
}
