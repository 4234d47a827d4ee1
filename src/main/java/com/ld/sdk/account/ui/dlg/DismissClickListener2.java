package com.ld.sdk.account.ui.dlg;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    final RechargeHintDialog dialog;

    DismissClickListener2(RechargeHintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
