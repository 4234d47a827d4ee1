package com.ld.sdk.account.ui.dlg;

import android.view.View;

/**
 * Close icon of BaseDialog: closes it without telling anyone.
 */
class BaseDialogCloseListener implements View.OnClickListener {
    final BaseDialog dialog;

    BaseDialogCloseListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
