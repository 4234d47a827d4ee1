package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.view.View;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * A centre page's service answer: a refusal toasts its message and the page stays; success toasts
 * the page's success text and fires a click tagged 3000 at the centre's listener, which returns to
 * the centre with its rows refreshed.
 */
class BackToCentreListener implements RequestListener {
    final Activity context;
    final View.OnClickListener listener;
    final String successText;

    BackToCentreListener(Activity context, View.OnClickListener listener, String successText) {
        this.context = context;
        this.listener = listener;
        this.successText = successText;
    }

    @Override
    public void callback(int code, String msg) {
        if (code != LdAccountMgr.CODE_SUCCESS) {
            LdToastUitl.ToastMessage(context, msg);
            return;
        }
        LdToastUitl.ToastMessage(context, ResourceUtil.getString(context, successText));
        View done = new View(context);
        done.setTag(3000);
        listener.onClick(done);
    }
}
