/*
 * Screen for editing one photo with filters, text, stickers and cropping, then saving the result
 * and handing its path on. The type list switches which tool panel is visible and reloads the
 * bottom list through setData. Stickers become EditView overlays inside cjLayoutPhoto, so they are
 * part of the bitmap captured on save. Both the Done button and the crop confirmation end overlay
 * editing, capture cjLayoutPhoto, save it and pass the path to back().
 */
package com.kx.puzzle.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kx.puzzle.R;
import com.kx.puzzle.adapter.DataAdapter;
import com.kx.puzzle.adapter.StickersAdapter;
import com.kx.puzzle.adapter.TypeAdapter;
import com.kx.puzzle.entity.DataEntity;
import com.kx.puzzle.entity.TypeEntity;
import com.kx.puzzle.utils.ColorMatrixUtils;
import com.kx.puzzle.utils.CropBitmapUtils;
import com.kx.puzzle.utils.SaveUtils;
import com.kx.puzzle.widget.CropView;
import com.kx.puzzle.widget.EditView;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.utils.BitmapUtils;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.DeviceUtils;
import com.yc.basis.utils.FileUtilOld;
import com.yc.basis.utils.Toaster;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑图片
 * 1滤镜  2文字  3贴纸  4裁剪
 */
public class EditPhotoActivity extends BasisBaseActivity {
    /**
     * File path from the "path" extra; used to load the bitmap and as each filter thumbnail.
     */
    private String imgPath;//图片path
    private FrameLayout layout;
    private ImageView photo;//照片
    private FrameLayout cjLayoutPhoto;
    private CropView cropView;
    private View cjLayout;
    /**
     * Overlay declared in the layout file, separate from the overlays created at runtime in
     * editViews.
     */
    private EditView editView;
    private CommonDialog commonDialog;
    //type
    private List<TypeEntity> types = new ArrayList<>();
    private RecyclerView type;
    private TypeAdapter typeAdapter;
    //滤镜
    private Bitmap bitmap;
    private CropBitmapUtils bitmapUtils;
    //贴纸和文字
    private RecyclerView data;//图片列表
    /**
     * Replaced in setData with a DataAdapter or a StickersAdapter, so it is typed as the common
     * base.
     */
    private CommonRecyclerAdapter dataAdapter;
    private List<DataEntity> mData = new ArrayList<>();
    /**
     * Sticker overlays created by createEditView; entries are removed through each view's
     * RemoveListener.
     */
    private List<EditView> editViews = new ArrayList<>();

    /*
    界面穿过来的参数
     */
    private String className;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit_photo);
        //截图不可用
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // Read by back() to choose between returning a result and opening ShareActivity.
        className = getIntent().getStringExtra("className");

        commonDialog = new CommonDialog(this);
        commonDialog.setDesc("确定裁剪后，将直接生成编辑后的图片，并结束此次编辑，是否确定裁剪");
        commonDialog.setcancel("继续编辑");
        commonDialog.setOk("确定裁剪");
        commonDialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object msg) {
                // Ends editing on every overlay before the capture, the same steps as the Done
                // path.
                clearPhotoEdit();
                editView.setEditView();


                Bitmap bitmap = BitmapUtils.getViewBp(cjLayoutPhoto);
                int[] location = cropView.getLocation();
                // cropView's location holds left, top, right and bottom. Subtracting
                // cjLayoutPhoto's left and top makes them offsets inside the captured bitmap. For
                // example, {120, 200, 520, 600} with the layout at (20, 50) gives x=100, y=150 and
                // a 400×400 crop.
                bitmap = Bitmap.createBitmap(bitmap, location[0] - cjLayoutPhoto.getLeft(),
                        location[1] - cjLayoutPhoto.getTop(), location[2] - location[0],
                        location[3] - location[1]);

                String path = SaveUtils.saveBitmap(bitmap);

                // An empty path means the save failed; the dialog returns and the user stays on
                // this screen.
                if (DataUtils.isEmpty(path)) {
                    Toaster.toast("保存图片失败");
                    return;
                }

                back(path);

            }
        });

        photo = findViewById(R.id.iv_edit_photo_img);
        imgPath = getIntent().getStringExtra("path");
        layout = findViewById(R.id.fl_edit_photo);
        cjLayoutPhoto = findViewById(R.id.fl_edit_layout_cj);
        cropView = findViewById(R.id.crop_view);
        cjLayout = findViewById(R.id.ll_edit_cj_layout);
        editView = findViewById(R.id.edit_view);
        editView.setEditText();

        //type
        types.add(new TypeEntity(R.drawable.lvjing, 1, "滤镜"));
        types.add(new TypeEntity(R.drawable.wenzi, 2, "文字"));
        types.add(new TypeEntity(R.drawable.tiezhi, 3, "贴纸"));
        types.add(new TypeEntity(R.drawable.jianqie, 4, "裁剪"));
        type = findViewById(R.id.rlv_edit_type);
        type.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.HORIZONTAL, false));
        typeAdapter = new TypeAdapter(this, types);
        type.setAdapter(typeAdapter);
        // Positions follow the order of the types list: 0 filter, 1 text, 2 sticker, 3 crop. Each
        // branch shows only that tool's views and ends overlay editing.
        typeAdapter.setRecyclerOnIntemClickListener((view, position) -> {
            if (typeAdapter.index != position) {
                if (position == 0) {
                    cropView.setVisibility(View.GONE);
                    data.setVisibility(View.VISIBLE);
                    cjLayout.setVisibility(View.GONE);
                    editView.cleanEdit();
                    clearPhotoEdit();
                } else if (position == 1) {
                    data.setVisibility(View.GONE);
                    cropView.setVisibility(View.GONE);
                    cjLayout.setVisibility(View.GONE);
                    editView.setVisibility(View.VISIBLE);
                    editView.setEdit(true);
                    clearPhotoEdit();
                } else if (position == 2) {
                    data.setVisibility(View.VISIBLE);
                    cropView.setVisibility(View.GONE);
                    cjLayout.setVisibility(View.GONE);
                    editView.cleanEdit();
                    clearPhotoEdit();
                } else if (position == 3) {
                    data.setVisibility(View.GONE);
                    cropView.setVisibility(View.VISIBLE);
                    cjLayout.setVisibility(View.VISIBLE);
                    editView.cleanEdit();
                    clearPhotoEdit();
                }
                // The index is updated before notifyDataSetChanged so the adapter redraws the
                // highlight on the new item. setData only builds lists for types 1 and 3; for text
                // and crop the data list is hidden instead.
                typeAdapter.index = position;
                typeAdapter.notifyDataSetChanged();
                setData(types.get(position).type);
            } else {
                // Tapping text again while it is already selected puts editView back into text
                // editing. Re-tapping any other tool does nothing.
                if (position == 1) {
                    data.setVisibility(View.GONE);
                    cropView.setVisibility(View.GONE);
                    cjLayout.setVisibility(View.GONE);
                    editView.setVisibility(View.VISIBLE);
                    editView.setEdit(true);
                    clearPhotoEdit();
                }
            }
        });

        //data
        data = findViewById(R.id.rlv_edit_data);
        data.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.HORIZONTAL, false));
        dataAdapter = new DataAdapter(this, mData, R.layout.activity_main_data_item2);
        data.setAdapter(dataAdapter);

        try {
            // If loading fails, bitmap stays null. That null is what CropBitmapUtils then receives
            // and what the catch in onDestroy absorbs.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), FileUtilOld.fileToUri(imgPath));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The layout's width and height are 0 until it has been measured, so CropBitmapUtils is
        // built on the first layout pass. The listener removes itself so this runs once.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 测量高度
                bitmapUtils = new CropBitmapUtils(bitmap, layout.getWidth(), layout.getHeight(),
                        photo, cropView);

                Handler handler = new Handler();
                // Positions the text overlay against the photo 100 ms after this layout pass.
                handler.postDelayed(() -> {
                    editView.setLocation(photo);
                }, 100);

                layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // The filter list is the first panel shown.
        setData(1);

    }


    /**
     * Affects only the runtime overlays in editViews, not the layout's editView.
     */
    private void clearPhotoEdit() {
        for (int i = 0; i < editViews.size(); i++) {
            editViews.get(i).cleanEdit();
        }
    }

    /**
     * Rebuilds mData, the layout manager, the adapter and its click listener each time it is
     * called. Types other than 1 and 3 leave the current list untouched.
     */
    private void setData(int type) {
        if (type == 1) {
            data.setLayoutManager(new LinearLayoutManager(this,
                    RecyclerView.HORIZONTAL, false));
            mData.clear();
            // Item 0 is the "no filter" entry. Each later item previews the photo for one entry of
            // ColorMatrixUtils.color.
            mData.add(new DataEntity(R.drawable.quxiaoxuanze, "图片滤镜"));

            for (int i = 0; i < ColorMatrixUtils.color.size(); i++) {
                mData.add(new DataEntity(imgPath, "图片滤镜"));
            }

            dataAdapter = new DataAdapter(this, mData, R.layout.activity_main_data_item2);
            data.setAdapter(dataAdapter);

            dataAdapter.setRecyclerOnIntemClickListener((view, position) -> {
                ((DataAdapter) dataAdapter).index = position;
                if (position == 0) {
                    photo.clearColorFilter();
                } else {
                    // Item positions are shifted by one because of the "no filter" entry, so
                    // position 3 applies color.get(2).
                    ColorMatrix mColorMatrix = new ColorMatrix(ColorMatrixUtils.color.get(position - 1));
                    photo.setColorFilter(new ColorMatrixColorFilter(mColorMatrix));
                }
                dataAdapter.notifyDataSetChanged();
            });
        } else if (type == 3) {
            String PgName = getApplicationInfo().packageName;
            Resources resources = getResources();
            data.setLayoutManager(new GridLayoutManager(this, 6));
            mData.clear();
            // Loads drawables kx_emoji_1 through kx_emoji_145 by name into a 6-column grid. A name
            // with no matching drawable yields id 0.
            for (int i = 1; i <= 145; i++) {
                String imageName = "kx_emoji_" + i;
                int resId = resources.getIdentifier(imageName, "drawable", PgName);
                mData.add(new DataEntity(resId, "图片贴纸"));
            }

            dataAdapter = new StickersAdapter(this, mData);
            data.setAdapter(dataAdapter);

            dataAdapter.setRecyclerOnIntemClickListener((view, position) -> {
                // Type 2 makes createEditView build an image overlay from the sticker's drawable
                // id.
                createEditView(2, mData.get(position).url);
            });
        }
    }

    /**
     * 创建编辑的view
     *
     * @param type
     * @param url
     */
    private void createEditView(int type, Object url) {
        // Type 1 builds a text overlay; any other type builds an image overlay from url. The
        // overlay starts at 152×61 dp, with a minimum of 100×61 dp.
        EditView view = new EditView(EditPhotoActivity.this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                DeviceUtils.dip2px(152), DeviceUtils.dip2px(61));
        view.setLayoutParams(params);
        view.setMinimumWidth(DeviceUtils.dip2px(100));
        view.setMinimumHeight(DeviceUtils.dip2px(61));
        if (type == 1) {
            view.setEditText();
        } else {
            view.setImageView(url);
        }
        view.setLocation(photo);

        view.setRemoveListener(new EditView.RemoveListener() {
            @Override
            public void remove(EditView eView) {
                editViews.remove(eView);
            }

            @Override
            public void update() {
                // A touch on one overlay ends editing on all of them.
                clearPhotoEdit();
            }
        });

        // Other overlays stop editing before the new one is added. Adding it to cjLayoutPhoto puts
        // it inside the area that gets captured.
        clearPhotoEdit();
        editViews.add(view);
        cjLayoutPhoto.addView(view);
    }

    @Override
    protected void initData() {
        setTitleText("编辑图片");

        rightText.setText("完成");
        rightText.setVisibility(View.VISIBLE);
        // Clicks on the Done text are routed to baseClick.
        rightText.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        try {
            // The catch also covers a null bitmap left by a failed load.
            bitmap.recycle();
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    private void back(String path) {
        // When started from SelectPhotoOkActivity, the saved path goes back as the result under
        // "path". Otherwise ShareActivity opens with it under "photo". Both paths close this
        // screen.
        if ("SelectPhotoOkActivity".equals(className)) {
            Intent intent = new Intent();
            intent.putExtra("path", path);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
            intent.putExtra("photo", path);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                editView.setEditView();
                clearPhotoEdit();

                // Captures all of cjLayoutPhoto with no crop applied.
                Bitmap bitmap = BitmapUtils.getViewBp(cjLayoutPhoto);
                String path = SaveUtils.saveBitmap(bitmap);

                if (DataUtils.isEmpty(path)) {
                    Toaster.toast("保存图片失败");
                    return;
                }

                back(path);

                break;
            case R.id.tv_edit_photo_cj_ok:
                // Cropping happens only in the dialog's ok callback.
                commonDialog.myShow();
                break;
            case R.id.tv_edit_photo_cj_qx:
                cropView.reset();
                break;
            case R.id.fl_edit_photo:
                // Tapping the photo background ends editing on every overlay.
                editView.setEditView();
                clearPhotoEdit();
                break;
        }
    }
}
