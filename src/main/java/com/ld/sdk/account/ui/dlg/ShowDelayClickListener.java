package com.ld.sdk.account.ui.dlg;

import android.view.View;
import android.widget.LinearLayout;

class ShowDelayClickListener implements View.OnClickListener {
    final GooglePayConfirmDialog dialog;
    final LinearLayout layout;
    final Runnable hideTask;

    ShowDelayClickListener(GooglePayConfirmDialog dialog, LinearLayout layout, Runnable hideTask) {
        this.dialog = dialog;
        this.layout = layout;
        this.hideTask = hideTask;
    }

    /**
     * Shows the layout and schedules hideTask 5000 ms (5 s) later, which RemoveCallbacksOnDismiss
     * cancels. Each click drops the pending task and starts the 5 s again.
     */
    public void onClick(View view) {
        layout.setVisibility(View.VISIBLE);
        layout.removeCallbacks(hideTask);
        layout.postDelayed(hideTask, 5000L);
    }
}
