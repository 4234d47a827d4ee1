package com.ld.sdk.account.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.ld.sdk.common.util.ResourceUtil;

/**
 * The web-page dialog CommonUtil.jump opens: the page loads in a WebView that WebViewLoader adds to
 * the dialog once it runs on the main thread.
 */
public class WebDialogHolder {
    static final String LINE_PACKAGE = "jp.naver.line.android";
    static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    final Dialog dialog;

    WebDialogHolder(Context context, String url) {
        dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar);
        View root = ResourceUtil.inflateLayout(context, "ld_web_dialog_layout", null);
        LinearLayout container = (LinearLayout) ResourceUtil.findView(context, "web_container_layout", root);
        ResourceUtil.findView(context, "web_close_img", root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
        new Handler(Looper.getMainLooper()).post(new WebViewLoader(this, context, url, container));
    }

    public static WebDialogHolder show(Context context, String url) {
        WebDialogHolder holder = new WebDialogHolder(context, url);
        holder.dialog.show();
        return holder;
    }

    /**
     * For a Line or Facebook link that no installed app opens: shows InstallHintDialog for that
     * app; false for any other link.
     */
    public static boolean hintInstall(Context context, String url) {
        String scheme = String.valueOf(Uri.parse(url).getScheme()).toLowerCase();
        if (scheme.startsWith("line")) {
            new InstallHintDialog(context, LINE_PACKAGE);
        } else if (scheme.startsWith("fb") || scheme.startsWith("facebook")) {
            new InstallHintDialog(context, FACEBOOK_PACKAGE);
        } else {
            return false;
        }
        return true;
    }
}
