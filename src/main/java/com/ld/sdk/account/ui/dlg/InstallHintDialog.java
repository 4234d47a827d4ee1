/*
 * Tells the user that Line or Facebook is not installed. The dialog is built and shown entirely
 * inside the constructor. The hint text is the ld_app_no_install_text string formatted with the
 * app name. The login view gets an InstallClickListener that carries the package name, and the
 * close view gets a DismissClickListener.
 */
package com.ld.sdk.account.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

public class InstallHintDialog extends Dialog {

    public InstallHintDialog(Context context, String packageName) {
        super(context, ResourceUtil.getIdentifier(context, "style", "KKKDialog"));
        View layout = ResourceUtil.inflateLayout(context, "ld_install_hint_dialog_layout", null);
        TextView hint = (TextView) ResourceUtil.findView(context, "hint_content_tv", layout);
        String title;
        // packageName must be non-null. Any value other than WebDialogHolder.LINE_PACKAGE is
        // labelled Facebook.
        if (packageName.equals(WebDialogHolder.LINE_PACKAGE)) {
            title = "Line";
        } else {
            title = "Facebook";
        }
        hint.setText(String.format(ResourceUtil.getString(context, "ld_app_no_install_text"),title));
        View viewLogin = ResourceUtil.findView(context, "login_account_login", layout);
        viewLogin.setOnClickListener(new InstallClickListener(this, packageName));
        View viewClose = ResourceUtil.findView(context, "dialog_close", layout);
        viewClose.setOnClickListener(new DismissClickListener(this));
        this.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The dialog shows itself, so constructing it is enough to display it.
        this.show();
    }
}
