/*
 * Click handler for a PayDialog. It first reports the close through the dialog's payListener, and
 * only then dismisses the dialog.
 */
package com.ld.sdk.account.ui.dlg;

import android.view.View;

class ClosePayClickListener implements View.OnClickListener {
    ClosePayClickListener(PayDialog dialog) {
        this.dialog = dialog;
    }

    final PayDialog dialog;

    public void onClick(View view) {
        dialog.payListener.closePay();
        dialog.dismiss();
    }
}
