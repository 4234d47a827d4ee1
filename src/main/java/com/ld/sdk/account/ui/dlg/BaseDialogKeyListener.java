package com.ld.sdk.account.ui.dlg;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keeps BaseDialog open on the back key, so it closes only through its buttons.
 */
class BaseDialogKeyListener implements DialogInterface.OnKeyListener {
    final BaseDialog dialog;

    BaseDialogKeyListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
