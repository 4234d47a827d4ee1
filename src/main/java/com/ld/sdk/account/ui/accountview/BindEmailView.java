/*
 * Inflates the bind e-mail layout into this page; the button sends the typed address to
 * LdAccountMgr.bindEmail with a BackToCentreListener carrying the success text's resource name.
 * The page keeps no state, so resetView does nothing, and the host shows a back button for it.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * Bind e-mail (tag 2000): the service stores the address on the account. On success it returns
 * to the centre with its rows refreshed (BackToCentreListener).
 */
public class BindEmailView extends BaseAccountView {

    public BindEmailView(final Activity context, final View.OnClickListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getId(context, "layout", "ld_bind_email_layout"), this);
        final EditText emailEt = (EditText) ResourceUtil.findView(context, "bind_email_et", view);
        ResourceUtil.findView(context, "bind_email_btn", view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces around the typed address are dropped before sending; the field is read at
                // the moment of the click.
                LdAccountMgr.getInstance().bindEmail(emailEt.getText().toString().trim(), new BackToCentreListener(context, listener, "ld_email_bind_success_text"));
            }
        });
    }

    @Override
    public void resetView() {
    }

    @Override
    public String getTitle() {
        // A string resource name, not display text.
        return "ld_bind_email_text";
    }

    @Override
    public boolean isNeedBack() {
        return true;
    }
}
