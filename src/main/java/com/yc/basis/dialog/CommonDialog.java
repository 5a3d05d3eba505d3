/*
 * Lays out dialog_common and wires its buttons in initView, which runs inside BaseDialog's
 * constructor. Because of that the setters work right after construction, and the listener is read
 * only when OK is tapped.
 */
package com.yc.basis.dialog;

import android.content.Context;
import android.widget.TextView;

import com.yc.basis.R;

/**
 * A prompt with a text, a cancel and an OK button; OK calls the listener and closes.
 */
public class CommonDialog extends BaseDialog {
    private TextView desc, ok, cancel;
    private BaseDialogListener listener;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_common);
        desc = findViewById(R.id.tv_dialog_desc);
        ok = findViewById(R.id.tv_dialog_ok);
        cancel = findViewById(R.id.tv_dialog_cancel);
        // Cancel only closes the dialog and never calls the listener.
        cancel.setOnClickListener(v -> myDismiss());
        ok.setOnClickListener(v -> {
            if (listener != null) {
                // OK passes null: this dialog carries no data back.
                listener.ok(null);
            }
            // The dialog closes after the listener returns, whatever the listener does.
            myDismiss();
        });
    }

    public void setDesc(String text) {
        desc.setText(text);
    }

    public void setOk(String text) {
        ok.setText(text);
    }

    public void setcancel(String text) {
        cancel.setText(text);
    }

    /**
     * Replaces any earlier listener; null leaves OK just closing.
     */
    public void setBaseDialogListener(BaseDialogListener listener) {
        this.listener = listener;
    }
}
