package com.ld.sdk.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views for one row of RechargeModeAdapter. The fields are assigned after construction.
 */
class UserItemViewHolder {
    ImageView avatar;
    TextView nameText;
    TextView infoText;
    TextView statusText;
    TextView extraText;
    View itemLayout;
    final RechargeModeAdapter adapter;

    UserItemViewHolder(RechargeModeAdapter adapter) {
        this.adapter = adapter;
    }
}
