/*
 * Shows the photos picked on the previous screen as a four-column grid with a trailing add tile,
 * and lets the user reorder, delete, add or edit them before moving on. mData holds the photo
 * paths plus one null at the end that renders as the add tile; every size check subtracts or
 * allows for it. The type extra picks the limit on photos and the next screen: puzzle, free
 * stitching and long picture screens receive the paths, while type 4 writes an FFmpeg concat list
 * and encodes a slideshow video. Results from the picker and the editor are merged back into mData
 * by request code.
 */
package com.kx.puzzle.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.kx.puzzle.R;
import com.kx.puzzle.event.CloseEvent;
import com.kx.puzzle.utils.FFmpegManager;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.http.BaseDownloadCallBack;
import com.yc.basis.ui.SelectPhotoActivity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.DeviceUtils;
import com.yc.basis.utils.File10Util;
import com.yc.basis.utils.FileUtilOld;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.basis.widget.RlvMoveItem;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 显示选择图片的完成界面
 */
public class SelectPhotoOkActivity extends BasisBaseActivity {

    /**
     * Upsell dialog shown by next() when a non-VIP picks more than four photos in type 2.
     */
    private CommonDialog dialog;

    private RecyclerView rlv;
    private CommonRecyclerAdapter<String> adapter;

    /**
     * Request code for the add-photo picker, matched in onActivityResult.
     */
    private final int photoCode = 10103;//选择图片的请求吗
    /**
     * Request code for the single-photo editor, matched in onActivityResult.
     */
    private final int editCode = 10104;//编辑图片的请求吗
    /**
     * Mode from the "type" extra, defaulting to 1; it sets the photo limit and the screen next()
     * opens.
     */
    private int type;
    /**
     * Index of the photo sent to the editor, kept so the edited result replaces the same slot.
     */
    private int photoIndex;
    private ArrayList<String> mData = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_photo_ok);
        dialog = new CommonDialog(this);
        dialog.setDesc("非VIP最多只能选择4张图片哦，开通VIP享受更多功能。");
        dialog.setOk("前往开通");
        dialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object data) {
                startActivity(new Intent(getApplicationContext(),VipActivity.class));
            }
        });
        type = getIntent().getIntExtra("type", 1);
        mData.addAll(getIntent().getStringArrayListExtra("photos"));
        // Trailing null placeholder: DataUtils.isEmpty makes it bind as the add tile, and it must
        // stay last for the size - 1 checks to hold.
        mData.add(null);

        rlv = findViewById(R.id.rlv_select_photo_ok);
        rlv.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new CommonRecyclerAdapter<String>(this, mData, R.layout.activity_select_photo_ok_item) {
            @Override
            public void convert(RecyclerViewHolder h, String item, final int position) {
                ImageView photo = h.getView(R.id.iv_photo_ok_item_icon);
                final ImageView delete = h.getView(R.id.iv_photo_ok_item_delete);

                // A null item is the add tile, so it gets the add icon and no delete button.
                if (DataUtils.isEmpty(item)) {
                    GlideUtil.loadImage(R.drawable.photo_tianjia, photo);
                    delete.setVisibility(View.GONE);
                } else {
                    delete.setVisibility(View.VISIBLE);
                    GlideUtil.filletPhoto(item, photo, 4);
                }

                delete.setOnClickListener(v -> {
                    // The holder's current position: a drag moves items without rebinding them.
                    // The add tile hides this button, so the placeholder is never removed here.
                    mData.remove(h.getAdapterPosition());
                    adapter.notifyDataSetChanged();
                });
            }
        };
        rlv.setAdapter(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new RlvMoveItem() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // 最后一项是“添加图片”，不能拖动
                if (viewHolder.getAdapterPosition() == mData.size() - 1 || target.getAdapterPosition() == mData.size() - 1) {
                    Toaster.toast("添加图片功能不能移动");
                    return false;
                }
                //得到拖动viewHolder的position
                int fromPosition = viewHolder.getAdapterPosition();
                //得到目标的position

                int toPosition = target.getAdapterPosition();
                adapter.notifyItemMoved(fromPosition, toPosition);
                // The item is moved the way the view moves it, so the order passed to the next
                // screen follows what the user sees.
                mData.add(toPosition, mData.remove(fromPosition));
                return true;
            }
        });

        itemTouchHelper.attachToRecyclerView(rlv);
    }

    @Override
    protected void initData() {
        setTitleText("选择图片");

        rightText.setVisibility(View.VISIBLE);
        rightText.setText("下一步");
        rightText.setOnClickListener(this);

        // The lambda parameter shadows the photoIndex field, so the field is only set on the edit
        // branch.
        adapter.setRecyclerOnIntemClickListener((view, photoIndex) -> {
            if (photoIndex == mData.size() - 1) {
                if (type == 1 || type == 2) {
                    // With the placeholder, size 10 means nine photos already chosen.
                    if(mData.size()>=10){
                        Toaster.toast("最多只能选择9张图片哦");
                        return;
                    }

                    Intent t = new Intent(getApplicationContext(), SelectPhotoActivity.class);
                    // Remaining slots: five photos make size 6, so the picker may return up to 9 -
                    // 5 = 4.
                    t.putExtra("max", 9 - (mData.size() - 1));
                    t.putExtra("min", 0);
                    startActivityForResult(t, photoCode);
                } else {
                    // Types other than 1 and 2 allow fifteen photos; size 16 means the limit is
                    // reached.
                    if(mData.size()>=16){
                        Toaster.toast("最多只能选择15张图片哦");
                        return;
                    }

                    Intent t = new Intent(getApplicationContext(), SelectPhotoActivity.class);
                    t.putExtra("max", 15 - (mData.size() - 1));
                    t.putExtra("min", 0);
                    startActivityForResult(t, photoCode);
                }
            } else {
                Intent t = new Intent(getApplicationContext(), EditPhotoActivity.class);
                t.putExtra("path", mData.get(photoIndex));
                t.putExtra("className","SelectPhotoOkActivity");
                // Saved before launching the editor so onActivityResult knows which slot to
                // replace.
                this.photoIndex = photoIndex;
                startActivityForResult(t, editCode);
            }
        });
    }

    @Override
    public void baseClick(View v) {
        if (v.getId() == R.id.tv_title_right) {
            next();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == photoCode && resultCode == RESULT_OK) {
            ArrayList<String> selectPhotos = data.getStringArrayListExtra("data");
            // Inserts before the placeholder so the add tile stays last.
            mData.addAll(mData.size() - 1, selectPhotos);
            adapter.notifyDataSetChanged();
        } else if (requestCode == editCode && resultCode == RESULT_OK) {
            // The editor hands back a MediaStore content:// string; the next screens read file paths.
            String photo = FileUtilOld.uriToFile(data.getStringExtra("path"));
            // Replaces the edited photo in place, keeping the user's order.
            mData.remove(photoIndex);
            mData.add(photoIndex, photo);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a list for FFmpeg of every photo, each shown for 3 seconds, then encodes it. With
     * photos a and b the file reads: file 'a' / duration 3 / file 'b' / duration 3 / file 'b'. The
     * last entry is repeated without a duration. concat reads every entry with the first one's
     * decoder, so each photo is listed as a JPEG copy in img_cache.
     */
    private void save() throws IOException {
        showLoadLayout();
        // Holds the concat list that is written to input.txt.
        StringBuffer buffer = new StringBuffer();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Reads only the first photo's dimensions without decoding pixels; they set the video
        // size.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mData.get(0), opts);
        int duration = 3;

        for (int i = 0; i < mData.size() - 1; i++) {
            String jpg = File10Util.getBasePath("img_cache") + "/" + i + ".jpg";
            try (FileOutputStream out = new FileOutputStream(jpg)) {
                // Decodes each photo fully and re-encodes it as a JPEG at quality 100 under its
                // list index.
                BitmapFactory.decodeFile(mData.get(i)).compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            buffer.append("file '");
            buffer.append(jpg);
            buffer.append("'\n");
            buffer.append("duration ");
            buffer.append(duration);
            buffer.append("\n");
            // mData.size() - 2 is the last real photo, so the closing file line is added once
            // after the loop's final entry.
            if (mData.size() - 2 == i) {
                buffer.append("file '");
                buffer.append(jpg);
                buffer.append("'");
            }
        }
        try {
            // The video is only built after the list has been saved, from inside the success
            // callback.
            File10Util.saveFile("input.txt", new ByteArrayInputStream(buffer.toString().getBytes()), new BaseDownloadCallBack() {
                @Override
                public void success(String filePath) {
                    int createWidth = opts.outWidth;//视频宽高
                    int createHeight = opts.outHeight;
                    // Caps the height at the screen height and scales the width by the same
                    // factor. Screen 1080x2340 with a 3000x4000 photo gives 1755*2340.
                    if (opts.outHeight > DeviceUtils.getScreenHeight()) {
                        createHeight = DeviceUtils.getScreenHeight();
                        createWidth = (int) ((double) DeviceUtils.getScreenHeight() / opts.outHeight * opts.outWidth);
                    }
                    // size: "480*320"
                    String size = createWidth + "*" + createHeight;
                    createVideo(size);
                }

                @Override
                public void failed() {
                    // Hides the loading view shown at the start of save() when the list cannot be
                    // saved.
                    removeLoadLayout();
                }

                @Override
                public void progress(int progress) {
                }
            });
        } catch (Exception e) {
            removeLoadLayout();
            e.printStackTrace();
        }
    }

    private void createVideo(String size) {

        FFmpegManager manager = FFmpegManager.getInstance();
        String basePath = File10Util.getBasePath("video_cache");
        // Names the output after the current time so each run gets its own file.
        final String videoPath = basePath + "/" + DataUtils.timeToData(System.currentTimeMillis(), "MM-ddHH:mm:ss.SSS") + ".mp4";

        // Removes any existing file of the same name before encoding into it.
        if (new File(videoPath).exists()) {
            new File(videoPath).delete();
        }

        // Encodes the slideshow at the given size; the handler drives the loading view and
        // navigation.
        manager.createVideo(File10Util.getBasePath(), videoPath, size, new FFmpegExecuteResponseHandler() {

            @Override
            public void onSuccess(String message) {
                MyLog.i("创建视频成功");
                removeLoadLayout();
                // Opening the player and finishing run through runOnUiThread; finishing drops this
                // screen from the back stack.
                runOnUiThread(() -> {
                    MyLog.i(" videoPath  " + videoPath);
                    Intent intent = new Intent(getApplicationContext(), VideoOneActivity.class);
                    intent.putExtra("path", videoPath);
                    startActivity(intent);
                    finish();
                });
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String message) {
                // On failure the user stays here with the selection intact and can retry.
                removeLoadLayout();
                MyLog.e("创建视频失败" + "   message" + message);
                Toaster.toast("制作视频失败");
            }

            @Override
            public void onProgress(String message) {
                MyLog.d("创建视频中");
            }

            @Override
            public void onStart() {
                showLoadLayout();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEvent event) {
        if (CloseEvent.finsh_SelectPhoto.equals(event.flag)) {
            finish();
        }
    }

    private void next() {
        // Copy of mData without the placeholder, sent to the next screen.
        ArrayList<String> list=new ArrayList<>();
        list.addAll(mData);
        list.remove(list.size()-1);
        if (type == 1) {
            // Counts the placeholder: size 2 is one photo, so types 1, 3 and 4 need at least two.
            if (mData.size() <= 2) {
                Toaster.toast("请选择最少2张图片");
                return;
            }
            Intent t = new Intent(getApplicationContext(), PuzzleActivity.class);
            t.putExtra("photos", list);
            t.putExtra("title", "拼图");
            startActivity(t);
        } else if (type == 2) {
            // Type 2 only needs one photo: size 1 means the placeholder alone.
            if (mData.size() < 2) {
                Toaster.toast("请选择最少1张图片");
                return;
            }

            // Non-VIP users are capped at four photos here; the dialog offers the VIP screen
            // instead.
            if(list.size()>4&&!SPUtils.isVip()){
                dialog.myShow();
                return;
            }

            Intent t = new Intent(getApplicationContext(), FreeFightActivity.class);//自由拼拼接
            t.putExtra("photos", list);
            startActivity(t);
        } else if (type == 3) {
            if (mData.size() <= 2) {
                Toaster.toast("请选择最少2张图片");
                return;
            }
            Intent t = new Intent(getApplicationContext(), LongPictureActivity.class);//前往长图拼接
            t.putExtra("photos", list);
            startActivity(t);
        } else if (type == 4) {
            if (mData.size() <= 2) {
                Toaster.toast("请选择最少2张图片");
                return;
            }
            try {
                // Type 4 stays on this screen and builds a video; the player opens once encoding
                // succeeds.
                save();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
