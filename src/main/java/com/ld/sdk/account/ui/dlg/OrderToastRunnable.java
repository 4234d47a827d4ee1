/*
 * Delayed task for GooglePayConfirmDialog that shows the ld_not_found_order_success_text toast and
 * hides the container.
 */
package com.ld.sdk.account.ui.dlg;

import android.view.View;
import android.widget.LinearLayout;

import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;

class OrderToastRunnable implements Runnable {

    public void run() {
        // Checking isShowing stops a run that comes after the dialog has closed from toasting or
        // touching the layout.
        if (dialog.isShowing()) {
            LdToastUitl.ToastMessage(dialog.getContext(), ResourceUtil.getString(dialog.getContext(), "ld_not_found_order_success_text"));
            container.setVisibility(View.GONE);
        }
    }

    final GooglePayConfirmDialog dialog;
    final LinearLayout container;

    OrderToastRunnable(GooglePayConfirmDialog dialog, LinearLayout container) {
        this.dialog = dialog;
        this.container = container;
    }
}
