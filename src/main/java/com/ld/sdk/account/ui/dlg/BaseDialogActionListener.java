package com.ld.sdk.account.ui.dlg;

import android.view.View;

/**
 * Action button of BaseDialog: closes the dialog, then tells the callback (which may be null).
 */
class BaseDialogActionListener implements View.OnClickListener {
    final BaseDialog dialog;
    final ActionCallback callback;

    BaseDialogActionListener(BaseDialog dialog, ActionCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onAction();
        }
    }
}
