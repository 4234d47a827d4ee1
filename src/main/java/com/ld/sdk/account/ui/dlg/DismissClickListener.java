/*
 * Click handler that just dismisses its InstallHintDialog. InstallHintDialog attaches it to the
 * dialog_close view.
 */
package com.ld.sdk.account.ui.dlg;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final InstallHintDialog dialog;

    DismissClickListener(InstallHintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
