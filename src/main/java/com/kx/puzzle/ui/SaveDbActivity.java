package com.kx.puzzle.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.kx.puzzle.db.DBHelper;
import com.kx.puzzle.event.CloseEvent;
import com.kx.puzzle.utils.SaveUtils;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.EventBus;

/**
 * A screen that records what it saves in the history database.
 */
public abstract class SaveDbActivity extends BasisBaseActivity {

    /**
     * Open before initView, closed on destroy.
     */
    protected DBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        dbHelper = new DBHelper(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        dbHelper.close();
        super.onDestroy();
    }

    /**
     * Saves the image off the UI thread, records it as history type 1, opens ShareActivity with it,
     * closes the photo selection screen and finishes; a failed save says so. Nothing more happens
     * when the screen was left meanwhile (its database is closed).
     */
    protected void saveAndShare(Bitmap bitmap) {
        showLoadLayout();
        new Thread(() -> {
            String path = SaveUtils.saveBitmap(bitmap);
            runOnUiThread(() -> {
                removeLoadLayout();
                if (isDestroyed()) {
                    return;
                }
                if (DataUtils.isEmpty(path)) {
                    Toaster.toast("保存失败");
                    return;
                }
                dbHelper.save(path, 1);
                Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
                intent.putExtra("photo", path);
                startActivity(intent);
                EventBus.getDefault().post(new CloseEvent(CloseEvent.finsh_SelectPhoto));
                finish();
            });
        }).start();
    }
}
