/*
 * Caches one amount row's views so that PayAmountAdapter.getView looks them up only when a row is
 * inflated, and it hands itemLayout to PayAmountClickListener for the item listener call.
 */
package com.ld.sdk.account.adapter;

import android.view.View;
import android.widget.TextView;

class PayAmountViewHolder {
    TextView coinText;
    TextView moneyText;
    TextView otherAmountText;
    View itemLayout;
    final PayAmountAdapter adapterPayAmount;

    PayAmountViewHolder(PayAmountAdapter adapterPayAmount) {
        this.adapterPayAmount = adapterPayAmount;
    }
}
