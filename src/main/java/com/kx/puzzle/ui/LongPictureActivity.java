/*
 * Builds one tall picture from the photo paths passed in the intent. A background thread decodes
 * each file with power-of-two downsampling, scales it to one fixed pixel width, and hands the
 * batch to the list on the UI thread. Rows can be dragged up and down, and each move swaps the
 * same entries in mData, so the list order is the stacking order. Saving needs a login token and
 * VIP status; a thread then draws every bitmap top to bottom on one canvas, writes it, records the
 * path with dbHelper and opens the share screen.
 */
package com.kx.puzzle.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kx.puzzle.R;
import com.kx.puzzle.dialog.LoginDialog;
import com.kx.puzzle.event.CloseEvent;
import com.kx.puzzle.utils.SaveUtils;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.DeviceUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.basis.widget.RlvMoveItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * SaveDbActivity supplies dbHelper, which records each saved picture here and is read back by
 * MeFileActivity.
 */
public class LongPictureActivity extends SaveDbActivity {

    private RecyclerView rlv;
    private CommonRecyclerAdapter adapter;
    /**
     * Shared by the adapter, the drag callback and the save thread; its order is the top-to-bottom
     * order of the final image. Items are added only on the UI thread, in loadPhoto.
     */
    private List<Bitmap> mData = new ArrayList<>();
    /**
     * Built once in initView and shown from baseClick when a logged-in user is not VIP; its ok
     * action opens VipActivity.
     */
    private CommonDialog dialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_long_picture);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);//禁止截屏
        setTextBlack(false);
        rlv = findViewById(R.id.rlv_long_picture);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        // Each row's ImageView is sized to the bitmap's exact pixel size, so rows show at 1:1 and
        // the list looks like the stitched output.
        adapter = new CommonRecyclerAdapter<Bitmap>(this, mData, R.layout.activity_long_picture_item) {
            @Override
            public void convert(RecyclerViewHolder holder, Bitmap pData, int position) {

                ImageView iv = holder.getView(R.id.iv_long_picture_item);
                // The cast requires the ImageView's parent in activity_long_picture_item to be a
                // FrameLayout; any other parent throws ClassCastException here.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv.getLayoutParams();//取控件当前的布局参数
                params.width = pData.getWidth();// 控件的宽强制设成图片
                params.height = pData.getHeight();// 控件的高强制设成图片
                iv.setLayoutParams(params);
                iv.setImageBitmap(pData);
            }
        };
        rlv.setAdapter(adapter);

        // UP | DOWN is passed to RlvMoveItem, and onMove below keeps mData in step with every move
        // the helper reports.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new RlvMoveItem(ItemTouchHelper.UP | ItemTouchHelper.DOWN) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                adapter.notifyItemMoved(viewHolder.getAbsoluteAdapterPosition(), target.getAbsoluteAdapterPosition());
                // Swapping mData with the same two positions keeps the data order equal to the
                // on-screen order, which is the order baseClick stacks the pieces in.
                Collections.swap(mData, viewHolder.getAbsoluteAdapterPosition(), target.getAbsoluteAdapterPosition());
                // Returning true tells ItemTouchHelper the move was accepted, so the drag goes on
                // from the new slot.
                return true;
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                try {
                    // Dims only the row being dragged to 0.6. When the drag ends, ItemTouchHelper
                    // passes a null viewHolder, and the catch swallows the resulting exception.
                    viewHolder.itemView.setAlpha(0.6f);//透明度
                } catch (Exception e) {
                }
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                try {
                    // Restores full opacity once the row is released, undoing the 0.6 set on
                    // selection.
                    viewHolder.itemView.setAlpha(1.0f);
                } catch (Exception e) {
                }
            }
        });
        itemTouchHelper.attachToRecyclerView(rlv);

        // Runs after the adapter is attached, so the later addAll plus notifyDataSetChanged reach
        // a live adapter.
        loadPhoto();

        dialog = new CommonDialog(this);
        dialog.setOk("立即开通");
        dialog.setDesc("非VIP用户不能使用该功能哦，快去开通会员获取更多权限吧!");
        dialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object o) {
                Intent intent = new Intent(getApplicationContext(), VipActivity.class);
                startActivity(intent);
            }
        });
    }

    private void loadPhoto() {
        List<String> photos = getIntent().getStringArrayListExtra("photos");
        // Target width in pixels for every piece: 375 converted by DeviceUtils.dip2px, e.g. 1125
        // px on a density-3 screen.
        int width = DeviceUtils.dip2px(375);

        showLoadLayout();
        new Thread() {
            @Override
            public void run() {
                List<Bitmap> list = new ArrayList<>();
                for (int i = 0; i < photos.size(); i++) {
                    // The decoded width is kept at least width and under twice width, so the
                    // scaling step below mostly shrinks and rarely enlarges.
                    Bitmap bitmap = zoomBitmap(photos.get(i), width);
                    if (bitmap == null) {// missing or unreadable
                        continue;
                    }
                    if (bitmap.getWidth() != width) {
                        Matrix matrix = new Matrix();
                        // The same factor on both axes keeps the aspect ratio. Example: a
                        // 2000x1500 decode scaled by 1125/2000 = 0.5625 becomes 1125x844, so every
                        // piece ends up exactly width wide.
                        matrix.postScale(width / (float) bitmap.getWidth(), width / (float) bitmap.getWidth());
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                    // Collected off the UI thread; mData gets them all at once on it, and the
                    // adapter is told then.
                    list.add(bitmap);
                }

                removeLoadLayout();
                runOnUiThread(() -> {
                    mData.addAll(list);
                    adapter.notifyDataSetChanged();
                });
            }
        }.start();
    }

    /**
     * Makes two passes: the first, with inJustDecodeBounds, only fills outWidth without allocating
     * pixels; the second decodes at the computed sample size. decodeFile returns null for an
     * unreadable file, and loadPhoto skips that path.
     */
    private Bitmap zoomBitmap(String filePath, int requestWidth) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        //调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, requestWidth);
        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        return bitmap;
    }

    /**
     * Doubles the sample size while half the original width, divided by it, still reaches
     * requestWidth. Example: outWidth 4000 with requestWidth 1125 gives half 2000; 2000/1 >= 1125
     * makes it 2; 2000/2 = 1000 stops, so the result is 2 and the decode is 2000 wide. At outWidth
     * 2000, half is 1000, the loop never runs, and 1 is returned. Height is never considered.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int requestWidth) {
        //获取原始图片宽高
        int originWidth = options.outWidth;
        //初始化压缩比例为1
        int inSampleSize = 1;
        //如果宽的压缩比例大于设定的压缩比例，则进行压缩（注意：这里只判断宽的压缩比例是否大于高的压缩比例是因为一般图片显示只需要显示图片的宽)
        if (originWidth > requestWidth) {
            //计算出实际压缩比例
            final int widthRatio = originWidth / 2;
            //压缩比必须为2的次幂
            while ((widthRatio / inSampleSize) >= requestWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    @Override
    protected void initData() {
        setTitleText("拼长图");
        // The Save button; setting this activity as its listener sends the click to baseClick
        // under tv_title_right.
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("保存");
        rightText.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Frees the pixel memory of each piece; the stitched bitmap from a save is not in mData
        // and is not recycled here.
        for (int i = 0; i < mData.size(); i++) {
            try {
                mData.get(i).recycle();
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                // Checked in order: no token opens the login dialog, a token without VIP shows the
                // upsell dialog, and only a VIP user gets to stitch and save.
                if (DataUtils.isEmpty(SPUtils.getToken())) {
                    new LoginDialog(this).myShow();
                } else {
                    if (!SPUtils.isVip()) {
                        dialog.myShow();
                    } else {
                        showLoadLayout();
                        new Thread() {
                            @Override
                            public void run() {
                                // The canvas height is the sum of the piece heights. The width is
                                // the pieces' width, and each piece is drawn at x = 0.
                                int height = 0;
                                for (int i = 0; i < mData.size(); i++) {
                                    height += mData.get(i).getHeight();
                                }

                                // Width comes from the first piece, since loadPhoto scaled every
                                // piece to the same width. Example: pieces 1125x844 and 1125x1500
                                // give a 1125x2344 ARGB_8888 canvas, about 10.5 MB.
                                Bitmap newBitmap = Bitmap.createBitmap(mData.get(0).getWidth(), height, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(newBitmap);

                                int top = 0;
                                for (int i = 0; i < mData.size(); i++) {
                                    canvas.drawBitmap(mData.get(i), 0, top, null);
                                    // top accumulates piece heights, so in the example the second
                                    // piece is drawn from y = 844.
                                    top += mData.get(i).getHeight();
                                }

                                String path = SaveUtils.saveBitmap(newBitmap);
                                // A path that DataUtils.isEmpty rejects counts as a failed save,
                                // and only the loading overlay is removed.
                                if (!DataUtils.isEmpty(path)) {
                                    // Stored with type 1, the value MeFileActivity queries for its
                                    // picture tab.
                                    dbHelper.save(path, 1);
                                    Toaster.toast("保存成功");
                                    removeLoadLayout();

                                    Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
                                    intent.putExtra("photo", path);
                                    startActivity(intent);
                                    // Posts CloseEvent.finsh_SelectPhoto to EventBus subscribers,
                                    // then finishes, leaving the share screen open.
                                    EventBus.getDefault().post(new CloseEvent(CloseEvent.finsh_SelectPhoto));
                                    finish();
                                } else {
                                    Toaster.toast("保存失败");
                                    removeLoadLayout();
                                }
                            }
                        }.start();
                    }
                }
                break;
        }
    }
}
