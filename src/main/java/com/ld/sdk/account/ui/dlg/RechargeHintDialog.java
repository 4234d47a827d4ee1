/*
 * Hint dialog about the balance that builds its content and shows itself from the constructor, so
 * creating it is enough to display it.
 */
package com.ld.sdk.account.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

public class RechargeHintDialog extends Dialog {

    public RechargeHintDialog(Context context, android.view.View.OnClickListener listener) {
        super(context, ResourceUtil.getResourceId(context, "style", "KKKDialog"));

        // Reuses the install-hint layout and replaces its title and body with the balance texts.
        View root = ResourceUtil.inflateLayout(context, "ld_install_hint_dialog_layout", null);
        TextView contentView = (TextView) ResourceUtil.findViewByName(context, "hint_content_tv", root);
        TextView titleView = (TextView) ResourceUtil.findViewByName(context, "title_tv", root);
        titleView.setText(ResourceUtil.getString(context, "ld_bit_balance_text"));
        contentView.setText(ResourceUtil.getString(context, "ld_bit_balance_hint_text"));

        // The button with id login_account_login is relabelled as the recharge action and runs the
        // caller's listener.
        Button payBtn = (Button) ResourceUtil.findViewByName(context, "login_account_login", root);
        payBtn.setText(ResourceUtil.getString(context, "ld_immediate_recharge_text"));
        payBtn.setOnClickListener(listener);

        // The close view is wired to a RechargeHintCloseListener that is given this dialog.
        ResourceUtil.findViewByName(context, "dialog_close", root).setOnClickListener(new RechargeHintCloseListener(this));
        // The content wraps its size in both directions.
        setContentView(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.show();
    }
}
