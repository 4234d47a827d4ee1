/*
 * Dismiss listener for GooglePayConfirmDialog that cancels hideTask if it is still pending on the
 * layout, so the task does not run after the dialog closes.
 */
package com.ld.sdk.account.ui.dlg;

import android.content.DialogInterface;
import android.widget.LinearLayout;

class RemoveCallbacksOnDismiss implements DialogInterface.OnDismissListener {
    final GooglePayConfirmDialog dialog;
    final LinearLayout layout;

    RemoveCallbacksOnDismiss(GooglePayConfirmDialog dialog, LinearLayout layout, Runnable hideTask) {
        this.dialog = dialog;
        this.layout = layout;
        this.hideTask = hideTask;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        // removeCallbacks matches by identity, so hideTask must be the same Runnable instance that
        // was posted to this layout.
        layout.removeCallbacks(hideTask);
    }

    final Runnable hideTask;
}
