/*
 * Lists audio files from MediaStore's external audio collection, most recently added first, and
 * returns the tapped one's path to the caller. loadAudio runs at the end of initView, after the
 * adapter is set on the list it fills. Rows without a path are skipped, and a missing title falls
 * back to the file name.
 */
package com.kx.puzzle.ui;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kx.puzzle.R;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.DataUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地音乐: lists the device's audio files; a tap returns RESULT_OK with "audioPath".
 */
public class SelectAudioActivity extends BasisBaseActivity {
    /**
     * {path, name} per audio file.
     */
    private final List<String[]> mData = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_audio);
        RecyclerView rlv = findViewById(R.id.rlv_select_audio);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        CommonRecyclerAdapter<String[]> adapter = new CommonRecyclerAdapter<String[]>(this, mData, R.layout.activity_select_audio_item) {
            @Override
            public void convert(RecyclerViewHolder holder, String[] model, int position) {
                ((TextView) holder.getView(R.id.tv_select_audio_item_name)).setText(model[1]);
            }
        };
        adapter.setRecyclerOnIntemClickListener((view, position) -> {
            Intent intent = new Intent();
            // Index 0 is the path; it goes back as the "audioPath" extra for the caller's result
            // handler.
            intent.putExtra("audioPath", mData.get(position)[0]);
            setResult(RESULT_OK, intent);
            finish();
        });
        rlv.setAdapter(adapter);
        loadAudio();
    }

    private void loadAudio() {
        // This order fixes the indexes read below: 0 is DATA (the file path), 1 is TITLE.
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE};
        // try-with-resources closes the cursor; query may return null, which the loop condition
        // handles.
        try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Audio.Media.DATE_ADDED + " desc")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                String title = cursor.getString(1);
                if (!DataUtils.isEmpty(path)) {
                    // A blank title shows the file's name instead, e.g. a path ending /music/a.mp3
                    // is listed as a.mp3.
                    mData.add(new String[]{path, DataUtils.isEmpty(title) ? new File(path).getName() : title});
                }
            }
        }
    }

    @Override
    protected void initData() {
        setTitleText("本地音乐");
    }

    @Override
    public void baseClick(View v) {
    }
}
