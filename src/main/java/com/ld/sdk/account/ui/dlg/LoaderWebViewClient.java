package com.ld.sdk.account.ui.dlg;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ld.sdk.common.util.CommonUtil;

/**
 * Keeps web pages in the dialog's WebView and hands any other link to its app.
 */
class LoaderWebViewClient extends WebViewClient {
    final WebViewLoader loader;

    LoaderWebViewClient(WebViewLoader loader) {
        this.loader = loader;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        CommonUtil.openLink(loader.context, CommonUtil.LINK_TARGET, url);
        return true;
    }
}
