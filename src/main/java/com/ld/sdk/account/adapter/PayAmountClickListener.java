/*
 * Click handler for one amount row. For the last row when a product URL is set, it opens the
 * product web page. Otherwise it toggles that row's selection in the adapter, redraws and reports
 * the click to the adapter's item listener.
 */
package com.ld.sdk.account.adapter;

import android.view.View;

import com.ld.sdk.common.util.CommonUtil;

class PayAmountClickListener implements View.OnClickListener {
    final int position;
    final PayAmountViewHolder holder;
    final PayAmountAdapter adapterPayAmount;

    PayAmountClickListener(PayAmountAdapter adapterPayAmount, int position, PayAmountViewHolder holder) {
        this.adapterPayAmount = adapterPayAmount;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // With a product URL configured, the last entry opens the product page instead of being selected
        if (this.position != this.adapterPayAmount.items.size() - 1 || CommonUtil.isEmpty(this.adapterPayAmount.productUrl)) {
            // Clicking the selected row again clears the selection to -1. The item listener is
            // still called with this row's position either way.
            if (this.adapterPayAmount.selectedPosition == this.position) {
                this.adapterPayAmount.selectedPosition = -1;
            } else {
                this.adapterPayAmount.selectedPosition = this.position;
            }
            this.adapterPayAmount.notifyDataSetChanged();
            if (this.adapterPayAmount.itemClickListener != null) {
                this.adapterPayAmount.itemClickListener.onItemClick(null, this.holder.itemLayout, this.position, this.position);
                return;
            }
            return;
        }
        // The selection is left unchanged when the product page opens.
        CommonUtil.openWebPage(this.adapterPayAmount.context, CommonUtil.productPage, this.adapterPayAmount.productUrl);
    }
}
