package com.ld.sdk.account.ui.dlg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class ScreenshotTipsDialog$BindPhoneReceiver extends BroadcastReceiver {
    ScreenshotTipsDialog dialog;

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
