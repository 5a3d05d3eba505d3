/*
 * Callback for a dialog's confirm action, with data from the dialog.
 */
package com.yc.basis.dialog;

public interface BaseDialogListener {

    void ok(Object data);
}
