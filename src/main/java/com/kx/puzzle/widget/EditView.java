package com.kx.puzzle.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kx.puzzle.R;
import com.yc.basis.utils.DeviceUtils;
import com.yc.basis.utils.GlideUtil;

/**
 * A box over the photo holding a text to type or a sticker image. While selected it shows a frame,
 * a delete handle (top left) and a resize handle (bottom right). Touching it calls
 * RemoveListener.update() (the others deselect) and selects it; dragging moves it by translation,
 * so its FrameLayout parent keeps the photo's size; resizing changes its LayoutParams size, not
 * below its minimum size nor past the parent's right and bottom edges.
 */
public class EditView extends FrameLayout {
    private final View delete, scale;
    private View content;
    private RemoveListener removeListener;
    private boolean editing;
    private float downX, downY, startX, startY;

    public EditView(Context context) {
        this(context, null);
    }

    public EditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delete = handle("×", "删除", Gravity.TOP | Gravity.LEFT);
        scale = handle("↘", "缩放", Gravity.BOTTOM | Gravity.RIGHT);
        // A box made in code goes away; the layout's own box (no listener) only hides, so the
        // text tab can show it again.
        delete.setOnClickListener(v -> {
            if (removeListener != null) {
                removeListener.remove(this);
                ((ViewGroup) getParent()).removeView(this);
            } else {
                setVisibility(GONE);
            }
        });
        scale.setOnTouchListener((v, e) -> {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                start(e, getWidth(), getHeight());
            } else {
                View parent = (View) getParent();
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.width = Math.max(getMinimumWidth(),
                        Math.min((int) (startX + e.getRawX() - downX), parent.getWidth() - getLeft() - (int) getTranslationX()));
                lp.height = Math.max(getMinimumHeight(),
                        Math.min((int) (startY + e.getRawY() - downY), parent.getHeight() - getTop() - (int) getTranslationY()));
                setLayoutParams(lp);
            }
            return true;
        });
    }

    private View handle(String text, String desc, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setContentDescription(desc);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundResource(R.drawable.bg_badge);
        int size = DeviceUtils.dip2px(20);
        addView(view, new LayoutParams(size, size, gravity));
        return view;
    }

    public void setEditText() {
        EditText text = new EditText(getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextColor(getResources().getColor(R.color.main));
        text.setFocusable(false);
        setContent(text);
    }

    /**
     * @param url a drawable id, a file path or a content:// string
     */
    public void setImageView(Object url) {
        ImageView image = new ImageView(getContext());
        GlideUtil.loadImage(url, image);
        setContent(image);
    }

    private void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        int margin = DeviceUtils.dip2px(10), padding = DeviceUtils.dip2px(2);
        view.setPadding(padding, padding, padding, padding);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.setMargins(margin, margin, margin, margin);
        addView(view, 0, lp);
        select(true);
    }

    /**
     * Centres this view on the image, which shares its parent; its LayoutParams have a fixed size.
     */
    public void setLocation(ImageView image) {
        LayoutParams lp = (LayoutParams) getLayoutParams();
        lp.leftMargin = image.getLeft() + (image.getWidth() - lp.width) / 2;
        lp.topMargin = image.getTop() + (image.getHeight() - lp.height) / 2;
        setLayoutParams(lp);
    }

    /**
     * true: selects the text and starts typing (focus and keyboard); false: stops typing.
     */
    public void setEdit(boolean edit) {
        if (!(content instanceof EditText)) {
            return;
        }
        editing = edit;
        content.setFocusable(edit);
        content.setFocusableInTouchMode(edit);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (edit) {
            select(true);
            content.requestFocus();
            imm.showSoftInput(content, 0);
        } else {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Deselects: no frame, no handles, no typing.
     */
    public void cleanEdit() {
        select(false);
        setEdit(false);
    }

    /**
     * Ends editing before a snapshot, so it shows only the content.
     */
    public void setEditView() {
        cleanEdit();
    }

    private void select(boolean on) {
        delete.setVisibility(on ? VISIBLE : GONE);
        scale.setVisibility(on ? VISIBLE : GONE);
        if (content != null) {
            content.setBackgroundResource(on ? R.drawable.bg_select_frame : 0);
        }
    }

    private void start(MotionEvent e, float x, float y) {
        downX = e.getRawX();
        downY = e.getRawY();
        startX = x;
        startY = y;
    }

    private static boolean on(View v, MotionEvent e) {
        return v.getVisibility() == VISIBLE && e.getX() >= v.getLeft() && e.getX() < v.getRight()
                && e.getY() >= v.getTop() && e.getY() < v.getBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // A handle takes the touch only when it was showing before it.
        boolean onHandle = on(delete, e) || on(scale, e);
        if (removeListener != null) {
            removeListener.update();
        }
        select(true);
        start(e, getTranslationX(), getTranslationY());
        // While typing the text field gets the touches; otherwise the box is dragged.
        return !editing && !onHandle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            setTranslationX(startX + e.getRawX() - downX);
            setTranslationY(startY + e.getRawY() - downY);
        }
        return true;
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    public interface RemoveListener {
        void remove(EditView view);

        void update();
    }
}
