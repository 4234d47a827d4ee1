package com.ld.sdk.account.ui.dlg;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PayWebChromeClient extends WebChromeClient {
    PayWebChromeClient(PayDialogHolder paydialogholder) {
        holder = paydialogholder;
    }

    final PayDialogHolder holder;

    @Override
    public boolean onJsAlert(WebView webview, String s, String s1, JsResult jsresult) {
        return super.onJsAlert(webview, s, s1, jsresult);
    }
}
