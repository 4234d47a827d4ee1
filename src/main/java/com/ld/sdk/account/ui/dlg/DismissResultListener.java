/*
 * Passes MsgDialog's isSuccess flag to the ResultCallback when the dialog closes, and skips a null
 * callback. The flag is read at dismiss time, so a false set earlier by MsgCloseCallback is what
 * gets reported.
 */
package com.ld.sdk.account.ui.dlg;

import android.content.DialogInterface;

class DismissResultListener implements DialogInterface.OnDismissListener {
    DismissResultListener(MsgDialog dialog,final ResultCallback callback ) {
        this.dialog = dialog;
        this.callback = callback;
    }
    final MsgDialog dialog;
    final ResultCallback callback;

    public void onDismiss(DialogInterface dialog) {
        if(callback != null){
            callback.onResult(this.dialog.isSuccess);
        }
    }
}
