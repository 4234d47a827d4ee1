/*
 * Completes an account deletion once the confirm dialog returns. On confirmation it deletes the
 * stored user, tells the adapter's removal callback if one is set, removes the row and redraws. A
 * cancel changes nothing.
 */
package com.ld.sdk.account.adapter;

import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.ui.dlg.ConfirmDialogListener;

class UserDeleteConfirmListener implements ConfirmDialogListener {
    final String username;
    final UserDeleteClickListener userDeleteClickListener;

    UserDeleteConfirmListener(UserDeleteClickListener userDeleteClickListener, String username) {
        this.userDeleteClickListener = userDeleteClickListener;
        this.username = username;
    }

    @Override
    public void onResult(boolean confirmed) {
        if (confirmed) {
            AccountFileSystem.getInstance().deleteUser(this.userDeleteClickListener.adapter.context, this.username);
            if (this.userDeleteClickListener.adapter.removedCallback != null) {
                this.userDeleteClickListener.adapter.removedCallback.onUserRemoved(this.username);
            }
            // The row is removed by the position captured at click time, so the list must keep its
            // order while the dialog is open for the right entry to go.
            this.userDeleteClickListener.adapter.users.remove(this.userDeleteClickListener.position);
            this.userDeleteClickListener.adapter.notifyDataSetChanged();
        }
    }
}
