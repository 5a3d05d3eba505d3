/*
 * Lists the user's saved output in a three-column grid, with a picture tab and a video tab;
 * adapter.type, 1 or 2, selects which one is shown. Pictures come from dbHelper records of type 1,
 * and videos from the files in the video folder, each with its first keyframe as a thumbnail. Each
 * list is loaded once and cached in photoList or videoList, and mData, the list the adapter shows,
 * is rebuilt from the active cache on every tab switch. Deleting removes the item at the same
 * position from the cache and from mData, plus its database row for a picture or its file for a
 * video.
 */
package com.kx.puzzle.ui;

import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kx.puzzle.R;
import com.kx.puzzle.adapter.MeFileAdapter;
import com.kx.puzzle.db.HistoryEntity;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.http.BasisInfo;
import com.kx.puzzle.utils.DrawableUtil;
import com.yc.basis.utils.File10Util;
import com.yc.basis.utils.SystemOpen;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MeFileActivity extends SaveDbActivity {

    RecyclerView rlv;

    /**
     * Always a copy of photoList or videoList in the same order, so one position indexes both the
     * shown list and the active cache.
     */
    List<HistoryEntity> mData = new ArrayList<>();
    List<HistoryEntity> photoList = new ArrayList<>();
    List<HistoryEntity> videoList = new ArrayList<>();

    MeFileAdapter adapter;
    TextView noMsg;//没有信息时

    private CommonDialog commonDialog;
    private TextView photo;
    private TextView video;
    private File fileVideo;
    /**
     * One retriever is reused for every video thumbnail and released in onDestroy.
     */
    private MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_me_file);
        noMsg = findViewById(R.id.tv_me_file_noMsg);
        commonDialog = new CommonDialog(this);
        setTextBlack(false);
        fileVideo = new File(File10Util.getBasePath("video"));
        photo = findViewById(R.id.tv_me_file_photo);
        video = findViewById(R.id.tv_me_file_video);
        photo.setOnClickListener(MeFileActivity.this);
        video.setOnClickListener(MeFileActivity.this);

        rlv = findViewById(R.id.rlv_me_file);
        rlv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new MeFileAdapter(this, mData);
        rlv.setAdapter(adapter);
        // The dialog's listener is replaced on every tap, so ok acts on the latest position, which
        // indexes both mData and the active cache.
        adapter.setListener(position -> {
            if(adapter.type==1){
                commonDialog.setDesc("是否确定删除该图片？");
                commonDialog.setBaseDialogListener(new BaseDialogListener() {
                    @Override
                    public void ok(Object pO) {
                        // The database row is deleted by id before the position is removed from
                        // either list.
                        dbHelper.delete(photoList.get(position).id);
                        photoList.remove(position);
                        mData.remove(position);
                        adapter.notifyDataSetChanged();
                        if(mData.size()==0){
                            noMsg.setVisibility(View.VISIBLE);
                            noMsg.setText("暂无图片数据哦~");
                            rlv.setVisibility(View.GONE);
                        }else{
                            noMsg.setVisibility(View.GONE);
                            noMsg.setText("暂无图片数据哦~");
                            rlv.setVisibility(View.VISIBLE);
                        }
                    }
                });
                commonDialog.myShow();
            }else{
                commonDialog.setDesc("是否确定删除该视频？");
                commonDialog.setBaseDialogListener(new BaseDialogListener() {
                    @Override
                    public void ok(Object pO) {
                        // Only the file is deleted; videos come from the folder listing, so a
                        // deleted file does not come back when the list is rebuilt.
                        new File(videoList.get(position).url).delete();
                        videoList.remove(position);
                        mData.remove(position);
                        adapter.notifyDataSetChanged();
                        if(mData.size()==0){
                            noMsg.setVisibility(View.VISIBLE);
                            noMsg.setText("暂无视频数据哦~");
                            rlv.setVisibility(View.GONE);
                        }else{
                            noMsg.setVisibility(View.GONE);
                            rlv.setVisibility(View.VISIBLE);
                        }
                    }
                });
                commonDialog.myShow();
            }
        });
        adapter.setRecyclerOnIntemClickListener((view, position) -> {
            if(adapter.type==1){//图片预览

                // Every picture URL is passed with the tapped index, so the viewer opens on that
                // picture and can page through the rest.
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < mData.size(); i++) {
                    urls.add(mData.get(i).url);
                }
                BasisInfo.startPhotoLook(urls, position);
            }else{//视频预览
                SystemOpen.openVideo(mData.get(position).url);
            }

        });
    }

    @Override
    protected void initData() {
        setTitleText("我的文件");
        setData();
    }

    private void setData() {
        // Cleared first so mData never mixes the two tabs.
        mData.clear();
        if(adapter.type==1){
            // Queries the database only while the cache is empty; an empty result is queried again
            // on the next switch to this tab.
            if(photoList.size()==0)
                photoList.addAll(dbHelper.getDataEntities(1));
            mData.addAll(photoList);
            if (photoList.size() == 0) {
                noMsg.setVisibility(View.VISIBLE);
                noMsg.setText("暂无图片数据哦~");
                rlv.setVisibility(View.GONE);
            } else {
                noMsg.setVisibility(View.GONE);
                noMsg.setText("暂无图片数据哦~");
                rlv.setVisibility(View.VISIBLE);
            }
        }else{
            if(videoList.size()==0){
                String[] list = fileVideo.list();
                for (int i = 0; i < list.length; i++) {
                    HistoryEntity h = new HistoryEntity();
                    // Each entry is built from a bare file name, joined to the folder's absolute
                    // path with "/".
                    h.url = fileVideo.getAbsolutePath()+"/"+list[i];
                    h.type = 2;
                    try {
                        retriever.setDataSource(h.url);
                        // OPTION_CLOSEST_SYNC at time 0 gives the keyframe nearest the start. A
                        // file that can't be read leaves h.bitmap null but is still listed.
                        h.bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    videoList.add(h);
                }
            }
            mData.addAll(videoList);
            if (mData.size() == 0) {
                noMsg.setVisibility(View.VISIBLE);
                noMsg.setText("暂无视频数据哦~");
                rlv.setVisibility(View.GONE);
            } else {
                noMsg.setVisibility(View.GONE);
                rlv.setVisibility(View.VISIBLE);
            }
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        try {
            // Releases the single retriever; it cannot be used after this.
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_me_file_photo:
                // Acts only on a real tab change, so tapping the active tab reloads nothing; the
                // underline drawables swap to mark the new tab.
                if (adapter.type != 1) {
                    adapter.type = 1;
                    DrawableUtil.drawableBottom(photo,R.drawable.bg_size_main);
                    DrawableUtil.drawableBottom(video,R.drawable.bg_size_ffffff);
                    setData();
                }
                break;
            case R.id.tv_me_file_video:
                if (adapter.type != 2) {
                    adapter.type = 2;
                    DrawableUtil.drawableBottom(photo,R.drawable.bg_size_ffffff);
                    DrawableUtil.drawableBottom(video,R.drawable.bg_size_main);
                    setData();
                }
                break;
        }
    }
}
