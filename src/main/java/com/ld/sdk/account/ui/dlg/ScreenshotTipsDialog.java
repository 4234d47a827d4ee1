/*
 * The broadcast works as a one-shot trigger: when it arrives, the receiver runs the stored
 * listener, unregisters itself and then dismisses the dialog.
 */
package com.ld.sdk.account.ui.dlg;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Holds the context, receiver and click listener that BindPhoneReceiver reads
 * when its broadcast arrives.
 */
public class ScreenshotTipsDialog extends Dialog {

    protected ScreenshotTipsDialog() {
        super(null);
    }

    Context context;
    BindPhoneReceiver receiver;

    View.OnClickListener clickListener;

    public static class BindPhoneReceiver extends BroadcastReceiver {
        ScreenshotTipsDialog dialog;

        /**
         * The listener gets a new View built on the broadcast's context, not a clicked view.
         * Unregistering is skipped when context is null. The dialog field must be set before any
         * broadcast arrives, and receiver must be the registered instance, since
         * unregisterReceiver throws for an unknown receiver.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (dialog.clickListener != null) {
                dialog.clickListener.onClick(new View(context));
            }
            if (dialog.context != null) {
                dialog.context.unregisterReceiver(dialog.receiver);
            }
            dialog.dismiss();
        }
    }
}
