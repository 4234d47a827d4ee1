/*
 * Caches one coupon row's views so that CouponAdapter.getView finds them once per inflated row and
 * reuses them through the view tag.
 */
package com.ld.sdk.account.adapter;

import android.view.View;
import android.widget.TextView;

class CouponViewHolder {
    final CouponAdapter adapter;
    TextView couponName;
    TextView validToText;
    TextView discountText;
    TextView highestText;
    View rootLayout;

    CouponViewHolder(CouponAdapter adapter) {
        this.adapter = adapter;
    }
}
