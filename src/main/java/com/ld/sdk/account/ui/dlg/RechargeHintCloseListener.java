/*
 * Click handler that dismisses the RechargeHintDialog it was built with, whatever view it is
 * attached to.
 */
package com.ld.sdk.account.ui.dlg;

import android.view.View;

class RechargeHintCloseListener implements View.OnClickListener {
    final RechargeHintDialog dialog;

    RechargeHintCloseListener(RechargeHintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
