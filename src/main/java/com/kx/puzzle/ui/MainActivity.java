/*
 * Home screen with a side drawer and five photo features. Each feature button checks both storage
 * permissions under its own request code. If they are granted, SelectPhotoActivity opens at once
 * with that feature's min and max counts; otherwise onRequestPermissionsResult opens it after a
 * grant. The picked paths return in onActivityResult under the same code and go to
 * SelectPhotoOkActivity with a type from 1 to 4, or, for editing, the single path goes to
 * EditPhotoActivity. On creation it empties two cache folders, and when travel.m4r is absent it
 * copies the asset audio files on a background thread.
 */
package com.kx.puzzle.ui;

import android.Manifest;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.kx.puzzle.R;
import com.kx.puzzle.ui.fragment.MeFragment;
import com.kx.puzzle.utils.AudioUtils;
import com.yc.basis.http.BaseDownloadCallBack;
import com.yc.basis.ui.SelectPhotoActivity;
import com.yc.basis.ui.TabMainActivity;
import com.yc.basis.utils.File10Util;
import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.PermissionUtils;
import com.yc.basis.utils.Toaster;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TabMainActivity {
    /**
     * Each code names one feature end to end: it is passed to the permission check, to
     * startActivityForResult and matched in both result callbacks. The five values must stay
     * distinct.
     */
    private final int ptCode = 10201;
    private final int zypCode = 10202;
    private final int pctCode = 10203;
    private final int spCode = 10204;
    private final int bjCode = 10205;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        setTextBlack(false);
        // drawerLayout is a field of TabMainActivity; baseClick opens it from the start edge.
        drawerLayout = findViewById(R.id.dl_main);
        // The drawer's left panel, ll_main_left, hosts MeFragment.
        getSupportFragmentManager().beginTransaction().add(R.id.ll_main_left, new MeFragment()).commit();

        // Empties both cache folders each time this screen is created.
        deleteFileCache("img_cache");
        deleteFileCache("video_cache");

        initAudio();
    }

    /**
     * Describe :将assets文件中的音乐文件保存到音频文件夹中
     */
    private void initAudio() {
        // Only the presence of travel.m4r decides whether to copy; if it is missing, every key
        // from AudioUtils.getKeys is copied again.
        String path = File10Util.getBasePath("audio") + "/travel.m4r";
        if (!new File(path).exists()) {
            new Thread() {
                @Override
                public void run() {
                    List<String> list = AudioUtils.getKeys();
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            // Each key is used both as the asset name to open and as saveFile's
                            // file-name argument under the audio folder.
                            File10Util.saveFile("audio", list.get(i), MainActivity.this.getAssets().open(list.get(i)),
                                    new BaseDownloadCallBack() {
                                        @Override
                                        public void progress(int i) {
                                        }

                                        @Override
                                        public void success(String s) {
                                            MyLog.i("保存成功  " + s);
                                        }

                                        @Override
                                        public void failed() {
                                            MyLog.i("保存失败  ");
                                        }
                                    });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Describe : 删除文件夹中的文件
     */
    private void deleteFileCache(String name) {
        File dir = new File(File10Util.getBasePath(name));
        try {
            if (dir.exists()) {
                // listFiles returns null when the path is not a readable directory; the
                // surrounding catch then ends the method. Only direct children are deleted, and
                // File.delete leaves a non-empty subfolder in place.
                File[] list = dir.listFiles();
                for (int i = 0; i < list.length; i++) {
                    list[i].delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A true result lets the caller start the feature at once; otherwise the caller waits for
     * onRequestPermissionsResult with the same code.
     */
    private boolean isPermission(int permissionCode) {
        return PermissionUtils.isPermission(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch needs RESULT_OK, so a cancelled picker does nothing. Paths come back under
        // data and go out as photos; the type tells SelectPhotoOkActivity which feature: 1 here,
        // then 2, 3 and 4 below.
        if (requestCode == ptCode && resultCode == RESULT_OK) {
            List<String> photos = data.getStringArrayListExtra("data");
            Intent intent = new Intent(getApplicationContext(), SelectPhotoOkActivity.class);
            intent.putExtra("photos", (ArrayList) photos);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
        if (requestCode == zypCode && resultCode == RESULT_OK) {
            List<String> photos = data.getStringArrayListExtra("data");
            Intent intent = new Intent(getApplicationContext(), SelectPhotoOkActivity.class);
            intent.putExtra("photos", (ArrayList) photos);
            intent.putExtra("type", 2);
            startActivity(intent);
        }
        if (requestCode == pctCode && resultCode == RESULT_OK) {
            List<String> photos = data.getStringArrayListExtra("data");
            Intent intent = new Intent(getApplicationContext(), SelectPhotoOkActivity.class);
            intent.putExtra("photos", (ArrayList) photos);
            intent.putExtra("type", 3);
            startActivity(intent);
        }
        if (requestCode == spCode && resultCode == RESULT_OK) {
            List<String> photos = data.getStringArrayListExtra("data");
            Intent intent = new Intent(getApplicationContext(), SelectPhotoOkActivity.class);
            intent.putExtra("photos", (ArrayList) photos);
            intent.putExtra("type", 4);
            startActivity(intent);
        }
        if (requestCode == bjCode && resultCode == RESULT_OK) {
            // The edit picker allows exactly one photo, so only the first path is passed on as
            // path.
            List<String> photos = data.getStringArrayListExtra("data");
            Intent intent = new Intent(getApplicationContext(), EditPhotoActivity.class);
            intent.putExtra("path", photos.get(0));
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // After a grant the request code reopens the same feature, so one tap both grants and
        // starts it; a denial only shows a toast.
        if (PermissionUtils.verificationPermission(this, permissions, grantResults)) {
            if (requestCode == ptCode) {
                startPt();
            }
            if (requestCode == zypCode) {
                startZyp();
            }
            if (requestCode == pctCode) {
                startPct();
            }
            if (requestCode == spCode) {
                startSp();
            }
            if (requestCode == bjCode) {
                startBj();
            }
        } else {
            Toaster.toast("请去权限管理开通权限，才能更好的使用此功能");
        }
    }

    private void startPt() {
        Intent intent = new Intent(getApplicationContext(), SelectPhotoActivity.class);
        // Puzzle: the picker allows 2 to 9 photos.
        intent.putExtra("max", 9);
        intent.putExtra("min", 2);
        startActivityForResult(intent, ptCode);
    }

    private void startZyp() {
        Intent intent = new Intent(getApplicationContext(), SelectPhotoActivity.class);
        intent.putExtra("max", 9);
        // Free puzzle allows a single photo, 1 to 9 in all.
        intent.putExtra("min", 1);
        startActivityForResult(intent, zypCode);
    }

    private void startPct() {
        Intent intent = new Intent(getApplicationContext(), SelectPhotoActivity.class);
        // Long picture allows 2 to 15 photos; the result is stitched in LongPictureActivity.
        intent.putExtra("max", 15);
        intent.putExtra("min", 2);
        startActivityForResult(intent, pctCode);
    }

    private void startSp() {
        Intent intent = new Intent(getApplicationContext(), SelectPhotoActivity.class);
        // Video making uses the same 2 to 15 limits as the long picture.
        intent.putExtra("max", 15);
        intent.putExtra("min", 2);
        startActivityForResult(intent, spCode);
    }

    private void startBj() {
        Intent intent = new Intent(getApplicationContext(), SelectPhotoActivity.class);
        // Editing takes exactly one photo.
        intent.putExtra("max", 1);
        intent.putExtra("min", 1);
        startActivityForResult(intent, bjCode);
    }

    @Override
    public void baseClick(View v) {
        // The drawer and My Files need no permission; the five feature buttons each go through
        // isPermission with their own code first.
        switch (v.getId()) {
            case R.id.iv_main_wd: //我的
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.iv_main_file: //我的文件
                startActivity(new Intent(getApplicationContext(), MeFileActivity.class));
                break;
            case R.id.tv_main_bj://编辑
                if (isPermission(bjCode)) {
                    startBj();
                }
                break;
            case R.id.tv_main_pt: //拼图
                if (isPermission(ptCode)) {
                    startPt();
                }
                break;
            case R.id.tv_main_zyp: //自由拼
                if (isPermission(zypCode)) {
                    startZyp();
                }
                break;
            case R.id.tv_main_pct://拼长图
                if (isPermission(pctCode)) {
                    startPct();
                }
                break;
            case R.id.tv_main_zzsp://制作视频
                if (isPermission(spCode)) {
                    startSp();
                }

                break;
        }
    }
}
