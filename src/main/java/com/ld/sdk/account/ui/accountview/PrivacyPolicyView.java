package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.webkit.WebView;

import com.ld.sdk.common.util.ResourceUtil;

public class PrivacyPolicyView extends BaseAccountView {
    @Override
    public void resetView() {
    }

    public PrivacyPolicyView(Activity paramActivity, Handler mHandler) {
        super(paramActivity);
        init(paramActivity, mHandler);
    }

    /**
     * Loading is deferred by 20 ms on the given handler, so the constructor returns before the
     * WebView exists. Every setUrl call inflates the layout into this view again.
     */
    private void init(final Activity paramActivity, Handler mHandler) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PrivacyPolicyView.this.setUrl(paramActivity);
            }
        }, 20L);
    }

    /**
     * The layout is attached to this view, and its WebView is then looked up inside it.
     */
    public void setUrl(Activity paramActivity) {
        WebView webView = (WebView) ResourceUtil.findView(paramActivity, "account_content_agreement", LayoutInflater.from(paramActivity).inflate(ResourceUtil.getId(paramActivity, "layout", "ld_webview_layout"), this));

        webView.loadUrl("https://www.vendor.example/docs/privacy.html");
    }

    @Override
    public String getTitle() {
        return "隐私政策";
    }

    @Override
    public boolean isNeedBack() {
        return true;
    }
}
