package com.ld.sdk.account.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the row's views together with the adapter that made them.
 */
class MsgItemHolder {
    ImageView iconView;
    TextView nameView, descView;
    final MsgListAdapter adapter;

    MsgItemHolder(MsgListAdapter adapter) {
        this.adapter = adapter;
    }
}
