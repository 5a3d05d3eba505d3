/*
 * Shows puzzle layout templates as small non-interactive previews, with a frame around the
 * selected one and a VIP badge on every template after the first. A tap on the first template
 * always selects it. A tap on any later one first needs a stored login token, which otherwise
 * opens a login dialog. It also needs VIP status, which otherwise opens a dialog leading to
 * `VipActivity`. A successful selection reports the layout family (0 or 1), its theme and its
 * position to `OnItemClickListener`, and then redraws every row.
 */
package com.kx.puzzle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kx.puzzle.MyApp;
import com.kx.puzzle.R;
import com.kx.puzzle.dialog.LoginDialog;
import com.kx.puzzle.puzzle.PuzzleLayout;
import com.kx.puzzle.puzzle.SquarePuzzleView;
import com.kx.puzzle.puzzle.template.slant.NumberSlantLayout;
import com.kx.puzzle.puzzle.template.straight.NumberStraightLayout;
import com.kx.puzzle.ui.VipActivity;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class PuzzleAdapter extends RecyclerView.Adapter<PuzzleAdapter.PuzzleViewHolder> {
    Activity activity;
    private List<PuzzleLayout> layoutData = new ArrayList<>();
    /**
     * Holds the position of the framed template. It starts at 0, so the first template is marked
     * before any tap.
     */
    private int selectedNumber = 0;
    /**
     * In library mode rows use a different item layout, and tapping the current template reports
     * it again.
     */
    private boolean isLibModule = false;
    private CommonDialog dialog;

    public PuzzleAdapter(Activity activity) {
        this.activity = activity;
        // A single prompt dialog is built once and reused for every tap that a non-VIP user makes.
        dialog = new CommonDialog(activity);
        dialog.setOk("立即开通");
        dialog.setDesc("非VIP用户不能使用该功能哦，快去开通会员获取更多权限吧!");
    }

    public void setLibMode(boolean isLibMode) {
        this.isLibModule = isLibMode;
    }

    public void setSelectedNumber(int selectedNumber) {
        this.selectedNumber = selectedNumber;
    }

    @NonNull
    @Override
    public PuzzleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View defaultView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_puzzle_template_item, parent, false);
        // Both layouts must contain the `puzzle`, `m_selector` and `iv_puzzle_vip` ids that
        // `PuzzleViewHolder` looks up.
        View itemView = isLibModule ? LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_puzzle, parent, false) : defaultView;
        return new PuzzleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PuzzleViewHolder holder, int position) {
        PuzzleLayout puzzleLayout = layoutData.get(position);
        if (selectedNumber == position) {
            holder.mFrame.setVisibility(View.VISIBLE);
        } else {
            holder.mFrame.setVisibility(View.GONE);
        }
        if (position > 0) {
            holder.vip.setVisibility(View.VISIBLE);
        } else {
            holder.vip.setVisibility(View.GONE);
        }
        // Previews draw their inner and outer lines but ignore touches, so a tap reaches the row's
        // click listener instead.
        holder.puzzleView.setNeedDrawLine(true);
        holder.puzzleView.setNeedDrawOuterLine(true);
        holder.puzzleView.setTouchEnable(false);
        holder.puzzleView.setPuzzleLayout(puzzleLayout);
        holder.itemView.setOnClickListener(view -> {
            // The dialog's confirm action is set again on each tap and always opens `VipActivity`.
            dialog.setBaseDialogListener(new BaseDialogListener() {
                @Override
                public void ok(Object data) {
                    Intent intent = new Intent(MyApp.context, VipActivity.class);
                    activity.startActivity(intent);
                }
            });
            // The login check comes before the VIP check, so a user who is logged out sees the
            // login dialog even when not VIP. Position 0 skips both checks.
            if (position > 0 && DataUtils.isEmpty(SPUtils.getToken())) {
                new LoginDialog(activity).myShow();
            } else if (position > 0 && !SPUtils.isVip()) {
                dialog.myShow();
            } else {
                select(puzzleLayout, position);
            }
        });
    }

    private void select(PuzzleLayout puzzleLayout, int position) {
        // Tapping the template that is already selected does nothing, except in library mode.
        if (isLibModule || selectedNumber != position) {
            if (onItemClickListener != null) {
                // Slant layouts report type 0, and straight layouts report type 1. Any other
                // layout class reports type 0 with theme 0.
                int type = 0;
                int theme = 0;
                if (puzzleLayout instanceof NumberSlantLayout) {
                    theme = ((NumberSlantLayout) puzzleLayout).getTheme();
                } else if (puzzleLayout instanceof NumberStraightLayout) {
                    type = 1;
                    theme = ((NumberStraightLayout) puzzleLayout).getTheme();
                }
                // The selection moves only when a listener is set; without one, the tap changes
                // nothing.
                selectedNumber = position;
                onItemClickListener.onItemClick(type, theme, position);
                // A full refresh is used because both the old and the new selected rows have to
                // redraw their frames.
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return layoutData == null ? 0 : layoutData.size();
    }

    public static class PuzzleViewHolder extends RecyclerView.ViewHolder {
        SquarePuzzleView puzzleView;
        View mFrame;
        ImageView vip;

        public PuzzleViewHolder(View itemView) {
            super(itemView);
            puzzleView = itemView.findViewById(R.id.puzzle);
            mFrame = itemView.findViewById(R.id.m_selector);
            vip = itemView.findViewById(R.id.iv_puzzle_vip);
        }
    }

    public void refreshData(List<PuzzleLayout> data) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list appear
        // after the next refresh.
        this.layoutData = data;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int type, int theme, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
