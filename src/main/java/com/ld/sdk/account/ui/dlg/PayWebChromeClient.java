/*
 * WebView chrome client for the pay dialog that keeps a reference to its PayDialogHolder.
 * JavaScript alerts are left entirely to WebChromeClient's default handling.
 */
package com.ld.sdk.account.ui.dlg;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PayWebChromeClient extends WebChromeClient {
    PayWebChromeClient(PayDialogHolder holder) {
        this.holder = holder;
    }

    final PayDialogHolder holder;

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }
}
