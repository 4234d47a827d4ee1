/*
 * Receives ConfirmDialog's answer, true when OK was pressed.
 */
package com.ld.sdk.account.ui.dlg;

public interface ConfirmDialogListener {
    void onResult(boolean confirmed);
}
