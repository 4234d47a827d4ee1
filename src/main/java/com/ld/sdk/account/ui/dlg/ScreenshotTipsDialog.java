package com.ld.sdk.account.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Holds the context, receiver and click listener that ScreenshotTipsDialog$BindPhoneReceiver reads
 * when its broadcast arrives.
 */
public class ScreenshotTipsDialog extends Dialog {

    protected ScreenshotTipsDialog() {
        super(null);
    }

    Context context;
    ScreenshotTipsDialog$BindPhoneReceiver receiver;

    View.OnClickListener clickListener;

}
