/*
 * Builds a title-less dialog whose content comes from initView, called inside the constructor.
 * myShow and myDismiss guard show and dismiss so they can be called without checking state.
 */
package com.yc.basis.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog whose subclass builds its content in initView().
 */
public abstract class BaseDialog extends Dialog {
    protected Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        // Must come before initView sets content, because window features cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Runs before the subclass's own field initialisers, so a subclass field written in
        // initView must not also be given an initialiser.
        initView();
    }

    protected abstract void initView();

    protected void setWidth() {
        // Called after content is set, this stretches the dialog across the screen and fits its
        // height to the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    /**
     * Shows the dialog unless its activity is finishing.
     */
    public void myShow() {
        // Skips show on a finishing activity, whose window may already be gone; other contexts
        // always show.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        show();
    }

    public void myDismiss() {
        // A dialog that is not showing is left alone.
        if (isShowing()) {
            dismiss();
        }
    }
}
