package com.ld.sdk.account.ui.dlg;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PayWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // http and https links load in the WebView. Any other scheme is passed to
        // PayDialog.openExternalLink, and returning true cancels the load.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return false;
        }

        PayDialog.openExternalLink(holder.payDialog, url);
        return true;
    }

    PayWebViewClient(PayDialogHolder holder) {
        this.holder = holder;
    }

    final PayDialogHolder holder;
}
