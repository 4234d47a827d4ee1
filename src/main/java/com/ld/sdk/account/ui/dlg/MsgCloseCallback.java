/*
 * Callback handed to the message pager adapter. It sets MsgDialog's isSuccess to false before
 * closing, so DismissResultListener reports false for this kind of close.
 */
package com.ld.sdk.account.ui.dlg;

import com.ld.sdk.account.adapter.SimpleCallback;

class MsgCloseCallback implements SimpleCallback {
    MsgCloseCallback(MsgDialog dialog) {
        this.dialog = dialog;
    }
    final MsgDialog dialog;

    @Override
    public void onDone() {
        dialog.isSuccess = false;
        dialog.close();
    }
}
