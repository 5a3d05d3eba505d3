/*
 * Builds a collage from the photo paths passed in the intent: each is decoded at reduced size,
 * unreadable ones are dropped, and the surviving count chooses the layouts offered. Three adapters
 * drive the same SquarePuzzleView: templates swap its layout for that count, colours recolour its
 * background, and ratios reshape it. The title button snapshots the view and hands it to
 * saveAndShare from SaveDbActivity; every other click switches tabs, which relies on TABS and
 * PANELS being aligned by index.
 */
package com.kx.puzzle.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kx.puzzle.R;
import com.kx.puzzle.adapter.BackgroundAdapter;
import com.kx.puzzle.adapter.PuzzleAdapter;
import com.kx.puzzle.adapter.ScaleAdapter;
import com.kx.puzzle.entity.ScaleEntity;
import com.kx.puzzle.puzzle.PuzzleUtils;
import com.kx.puzzle.puzzle.SquarePuzzleView;
import com.kx.puzzle.utils.DrawableUtil;
import com.yc.basis.utils.BitmapUtils;
import com.yc.basis.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 拼图: the chosen photos (extra "photos", file paths) in a collage template. The tabs switch
 * between templates (PuzzleAdapter), background colours and width:height ratios; 保存 saves the
 * collage as a picture (history type 1) and opens ShareActivity.
 */
public class PuzzleActivity extends SaveDbActivity {

    /**
     * TABS[i] and PANELS[i] pair up by index; baseClick walks both arrays together, so their
     * orders must match.
     */
    private static final int[] TABS = {R.id.tv_puzzle_template, R.id.tv_puzzle_bg, R.id.tv_puzzle_scale};
    private static final int[] PANELS = {R.id.rlv_puzzle_template, R.id.rlv_puzzle_bg, R.id.rlv_puzzle_scale};
    /**
     * Eight colour resource ids; these fill the colour list first, and YS_COLORS replace them when
     * the adapter's listener fires.
     */
    private static final List<Integer> BG_COLORS = Arrays.asList(R.color.puzzle_bg_1, R.color.puzzle_bg_2,
            R.color.puzzle_bg_3, R.color.puzzle_bg_4, R.color.puzzle_bg_5, R.color.puzzle_bg_6,
            R.color.puzzle_bg_7, R.color.puzzle_bg_8);
    private static final List<Integer> YS_COLORS = Arrays.asList(R.color.puzzle_ys_1, R.color.puzzle_ys_2,
            R.color.puzzle_ys_3, R.color.puzzle_ys_4, R.color.puzzle_ys_5, R.color.puzzle_ys_6,
            R.color.puzzle_ys_7, R.color.puzzle_ys_8);
    /**
     * Width:height pairs; the scale list is built from this array in order, so a clicked position
     * indexes straight back into it.
     */
    private static final int[][] RATIOS = {{1, 1}, {3, 4}, {4, 3}, {9, 16}, {16, 9}};

    private SquarePuzzleView puzzleView;
    /**
     * Mutable copy shared with BackgroundAdapter; the listener below clears and refills it in
     * place rather than handing over a new list.
     */
    private final List<Integer> colors = new ArrayList<>(BG_COLORS);
    /**
     * Number of photos that decoded; set once in initData and used for every layout lookup.
     */
    private int count;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_puzzle);
        puzzleView = findViewById(R.id.sv_puzzle);
    }

    @Override
    protected void initData() {
        setTitleText(getIntent().getStringExtra("title"));
        rightText.setText("保存");
        rightText.setVisibility(View.VISIBLE);
        List<Bitmap> bitmaps = new ArrayList<>();
        // getStringArrayListExtra returns null when the extra is absent, so callers must pass
        // "photos".
        for (String path : getIntent().getStringArrayListExtra("photos")) {
            Bitmap bitmap = decode(path);
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }
        count = bitmaps.size();
        // Starts on type 0, theme 0 for this count, the same argument order the template list
        // passes back on a click.
        puzzleView.setPuzzleLayout(PuzzleUtils.getPuzzleLayout(0, count, 0));
        puzzleView.addPieces(bitmaps);

        PuzzleAdapter puzzleAdapter = new PuzzleAdapter(this);
        puzzleAdapter.setOnItemClickListener((type, theme, position) ->
                puzzleView.setPuzzleLayout(PuzzleUtils.getPuzzleLayout(type, count, theme)));
        puzzleAdapter.refreshData(PuzzleUtils.getPuzzleLayouts(count));
        this.<RecyclerView>findViewById(R.id.rlv_puzzle_template).setAdapter(puzzleAdapter);

        // type 1 marks the chosen position, type 2 (the second set) the chosen colour
        BackgroundAdapter bgAdapter = new BackgroundAdapter(this, colors);
        bgAdapter.setBackgroundYsListener(() -> {
            bgAdapter.type = 2;
            colors.clear();
            colors.addAll(YS_COLORS);
            bgAdapter.notifyDataSetChanged();
        });
        bgAdapter.setRecyclerOnIntemClickListener((view, position) -> {
            // colors holds resource ids, so index2 keeps the id and getColor resolves it for the
            // view.
            int color = colors.get(position);
            bgAdapter.index1 = position;
            bgAdapter.index2 = color;
            bgAdapter.notifyDataSetChanged();
            puzzleView.setBackgroundColor(getResources().getColor(color));
        });
        this.<RecyclerView>findViewById(R.id.rlv_puzzle_bg).setAdapter(bgAdapter);

        // each label is drawn in its ratio, its longer side 40dp
        List<ScaleEntity> scales = new ArrayList<>();
        for (int[] r : RATIOS) {
            // Scales the ratio so its longer side is 40: for 3:4 unit is 10, giving 30×40 dp; for
            // 16:9 unit is 2.5, giving 40×22.5 dp, each converted to pixels.
            float unit = 40f / Math.max(r[0], r[1]);
            scales.add(new ScaleEntity(r[0] + ":" + r[1], DeviceUtils.dip2px(r[0] * unit), DeviceUtils.dip2px(r[1] * unit)));
        }
        ScaleAdapter scaleAdapter = new ScaleAdapter(this, scales);
        scaleAdapter.setRecyclerOnIntemClickListener((view, position) -> {
            scaleAdapter.index = position;
            scaleAdapter.notifyDataSetChanged();
            // Position matches RATIOS because scales was built from it in order.
            puzzleView.setRatio(RATIOS[position][0], RATIOS[position][1]);
        });
        this.<RecyclerView>findViewById(R.id.rlv_puzzle_scale).setAdapter(scaleAdapter);
    }

    /**
     * The photo sampled down while its shorter side stays at least half the screen width; null
     * when it cannot be read.
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass fills only outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size while the next halving still leaves the shorter side at least
        // half the screen width. Example: a 4000 px shorter side with half-width 540 goes 1, 2, 4
        // (4000/8 = 500 stops it), loading at 1000 px. An unreadable file leaves the sizes at -1,
        // so the loop never runs and the second decode returns null.
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= DeviceUtils.getScreenWidth() / 2) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void baseClick(View v) {
        if (v.getId() == R.id.tv_title_right) {
            // Snapshot of the view as shown, so the current template, colour and ratio are what
            // gets saved.
            saveAndShare(BitmapUtils.getViewBp(puzzleView));
            return;
        }
        // a tab: underline it and show its panel
        for (int i = 0; i < TABS.length; i++) {
            boolean on = TABS[i] == v.getId();
            DrawableUtil.drawableBottom(findViewById(TABS[i]), on ? R.drawable.bg_size_main : R.drawable.bg_size_ffffff);
            findViewById(PANELS[i]).setVisibility(on ? View.VISIBLE : View.GONE);
        }
    }

}
