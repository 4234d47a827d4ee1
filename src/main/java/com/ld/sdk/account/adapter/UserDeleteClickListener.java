/*
 * Click handler for a saved-account row's delete control. It reads the username at its position
 * and shows a ConfirmDialog with a UserDeleteConfirmListener that carries out the removal.
 */
package com.ld.sdk.account.adapter;

import android.view.View;

import com.ld.sdk.account.ui.dlg.ConfirmDialog;

class UserDeleteClickListener implements View.OnClickListener {
    final int position;
    final UserListAdapter adapter;

    UserDeleteClickListener(UserListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A null or empty user list makes the click do nothing, and the position must still lie
        // within the list.
        if (this.adapter.users != null && !this.adapter.users.isEmpty()) {
            String username = this.adapter.users.get(this.position).username;
            new ConfirmDialog(this.adapter.context).show(username, new UserDeleteConfirmListener(this, username));
        }
    }
}
