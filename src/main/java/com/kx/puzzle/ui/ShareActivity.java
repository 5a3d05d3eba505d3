/*
 * Previews a saved result and shares it through the system share sheet. A non-empty "photo" extra
 * is loaded directly; otherwise the "video" extra is used and a frame from the video becomes the
 * preview. The share button passes the chosen path to SystemShareUtils.
 */
package com.kx.puzzle.ui;

import android.view.View;
import android.widget.ImageView;

import com.kx.puzzle.R;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.share.SystemShareUtils;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.VideoUtil;

/**
 * 分享界面
 */
public class ShareActivity extends BasisBaseActivity {

    private ImageView photo;
    private String path;
    private boolean isVideo=false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_share);
        setTextBlack(false);
        photo = findViewById(R.id.iv_share_photo);
        path=getIntent().getStringExtra("photo");
        // An empty or missing "photo" extra means the screen was opened for a video.
        if(!DataUtils.isEmpty(path)){
            GlideUtil.loadImage(path, photo);
        }else {
            path=getIntent().getStringExtra("video");
            isVideo=true;
            // The frame arrives in a callback, so the image load is posted to the UI thread.
            VideoUtil.getLocalVideoBitmap(path, bitmap -> runOnUiThread(() -> GlideUtil.loadImage(bitmap,photo)));
        }
    }

    @Override
    protected void initData() {
        setTitleText("保存");
    }

    @Override
    public void baseClick(View v) {
        if(v.getId()==R.id.tv_share){
            // Shares whichever path was chosen in initView, photo or video.
            SystemShareUtils.shareFile(path);
        }
    }
}
