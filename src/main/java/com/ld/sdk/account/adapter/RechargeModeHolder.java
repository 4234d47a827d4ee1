/*
 * Holder for one recharge-mode row's views, linked to its RechargeModeAdapter. The constructor
 * sets only the adapter, so every view field is null until assigned from outside.
 */
package com.ld.sdk.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class RechargeModeHolder {
    ImageView iconView;
    TextView nameText;
    TextView priceText;
    TextView originalPriceText;
    TextView checkText;
    View itemLayout;
    final RechargeModeAdapter adapter;

    RechargeModeHolder(RechargeModeAdapter adapter) {
        this.adapter = adapter;
    }
}
