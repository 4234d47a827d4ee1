package com.ld.sdk.account.ui.dlg;

/**
 * Told when the action button of a BaseDialog is pressed, after the dialog has closed.
 */
public interface ActionCallback {
    void onAction();
}
