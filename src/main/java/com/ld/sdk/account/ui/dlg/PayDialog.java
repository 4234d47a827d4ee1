package com.ld.sdk.account.ui.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ld.sdk.common.util.ResourceUtil;

/**
 * Web pay page: loads the pay URL in a WebView and shows itself at once. It closes through its close
 * icon or a double back press, both of which tell the PayCloseListener.
 */
public class PayDialog extends Dialog {
    final PayCloseListener payListener;
    final PayCloseListener closeListener;
    long lastBackTime;

    public PayDialog(Activity activity, String url, PayCloseListener listener) {
        super(activity, ResourceUtil.getIdentifier(activity, "style", "KKKDialog"));
        payListener = listener;
        closeListener = listener;
        View root = ResourceUtil.inflateLayout(activity, "ld_pay_webview_dialog_layout", null);
        ResourceUtil.findView(activity, "pay_close_img", root).setOnClickListener(new ClosePayClickListener(this));
        WebView webView = (WebView) ResourceUtil.findView(activity, "pay_webview", root);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        PayDialogHolder holder = new PayDialogHolder(this);
        webView.setWebViewClient(new PayWebViewClient(holder));
        webView.setWebChromeClient(new PayWebChromeClient(holder));
        webView.loadUrl(url);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // the back key only closes through PayDialogKeyListener's double press
        setCancelable(false);
        setOnKeyListener(new PayDialogKeyListener(this));
        show();
    }

    /** Hands a link the WebView does not load (a non-http scheme) to the app that handles it. */
    static void openExternalLink(PayDialog dialog, String url) {
        try {
            dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
