/*
 * Runnable for WebDialogHolder that creates and configures a WebView, starts loading the URL and
 * adds the view to the given container. The new view's LoaderWebViewClient receives this loader.
 */
package com.ld.sdk.account.ui.dlg;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

class WebViewLoader implements Runnable {
    final WebDialogHolder owner;
    final Context context;
    final String url;
    final LinearLayout container;

    WebViewLoader(WebDialogHolder owner, Context context, String url, LinearLayout container) {
        this.owner = owner;
        this.context = context;
        this.url = url;
        this.container = container;
    }
    @Override
    public void run() {
        // Creating a WebView and adding it to a layout must both happen on the main thread, so
        // this task has to run there.
        WebView webView = new WebView(context);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // JavaScript, windows opened by script and DOM storage are all enabled, so pages that rely
        // on localStorage can work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new LoaderWebViewClient(this));
        // Loading starts before the view is attached to the container.
        webView.loadUrl(url);
        container.addView(webView);
    }
}
