/*
 * Builds and shows a yes/no AlertDialog whose message has the username formatted into the
 * delete-account text.
 */
package com.ld.sdk.account.ui.dlg;

import android.app.AlertDialog;
import android.content.Context;

import com.ld.sdk.common.util.ResourceUtil;

/** Asks whether to delete a saved account; the listener gets the answer. */
public class ConfirmDialog {
    private final Context context;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    /**
     * The dialog cannot be cancelled, so only the two buttons close it and the listener hears true
     * for OK or false for cancel; a null listener fails on the press.
     */
    public AlertDialog show(String username, final ConfirmDialogListener listener) {
        return new AlertDialog.Builder(context)
                .setMessage(String.format(ResourceUtil.getString(context, "ld_delete_account_confirm_text"), username))
                .setPositiveButton(ResourceUtil.getString(context, "ld_confirm_ok_text"), (dialog, which) -> listener.onResult(true))
                .setNegativeButton(ResourceUtil.getString(context, "ld_confirm_cancel_text"), (dialog, which) -> listener.onResult(false))
                .setCancelable(false)
                .show();
    }
}
