/*
 * Plain holder of a menu row's container, title, icon, line, divider and content views.
 */
package com.ld.sdk.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AccountMenuHolder {
    LinearLayout container;
    TextView titleView;
    ImageView iconView;
    View lineView;
    View dividerView;
    LinearLayout contentLayout;
}
