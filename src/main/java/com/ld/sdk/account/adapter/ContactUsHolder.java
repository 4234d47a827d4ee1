package com.ld.sdk.account.adapter;

import android.widget.ImageView;

/**
 * Caches the contact row's icon view.
 */
class ContactUsHolder {
    ImageView iconView;
    final ContactUsAdapter adapter;

    ContactUsHolder(ContactUsAdapter adapter) {
        this.adapter = adapter;
    }
}
