/*
 * Inflates the change-password layout into this page; the button sends the current and the new
 * password to LdAccountMgr.changePassword with a BackToCentreListener carrying the success text's
 * resource name. The page keeps no state, so resetView does nothing, and the host shows a back
 * button for it.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * Change password (tag 5000): the service checks the current password and stores the new one. On
 * success it returns to the centre (BackToCentreListener).
 */
public class ChangePasswordView extends BaseAccountView {

    public ChangePasswordView(final Activity context, final View.OnClickListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getId(context, "layout", "ld_change_password_layout"), this);
        final EditText oldPasswordEt = (EditText) ResourceUtil.findView(context, "old_password_et", view);
        final EditText newPasswordEt = (EditText) ResourceUtil.findView(context, "new_password_et", view);
        ResourceUtil.findView(context, "change_password_btn", view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the e-mail page, the passwords are not trimmed, so spaces typed before or
                // after count as characters of the password.
                LdAccountMgr.getInstance().changePassword(oldPasswordEt.getText().toString(), newPasswordEt.getText().toString(), new BackToCentreListener(context, listener, "ld_password_changed_text"));
            }
        });
    }

    @Override
    public void resetView() {
    }

    @Override
    public String getTitle() {
        // A string resource name, not display text; the host resolves it.
        return "ld_center_reset_password_text";
    }

    @Override
    public boolean isNeedBack() {
        return true;
    }
}
