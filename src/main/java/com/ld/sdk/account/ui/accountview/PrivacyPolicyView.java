/*
 * Shows the privacy policy in a web view inside an account panel that offers a back action.
 * Nothing is inflated in the constructor. The web layout is inflated and the page loaded 20 ms
 * later, on the handler the caller passes in, so the view stays empty until then.
 */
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

    public PrivacyPolicyView(Activity activity, Handler handler) {
        super(activity);
        init(activity, handler);
    }

    /**
     * setUrl runs on the handler's looper after construction has returned, not inside the
     * constructor.
     */
    private void init(final Activity activity, Handler handler) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PrivacyPolicyView.this.setUrl(activity);
            }
        }, 20L);
    }

    /**
     * With this as the root, inflate attaches the web layout to this view. The web view is then
     * looked up inside it and the fixed page is loaded.
     */
    public void setUrl(Activity activity) {
        WebView webView = (WebView) ResourceUtil.findView(activity, "account_content_agreement", LayoutInflater.from(activity).inflate(ResourceUtil.getId(activity, "layout", "ld_webview_layout"), this));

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
