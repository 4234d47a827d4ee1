package com.ld.sdk.account.adapter;

import android.widget.TextView;

/**
 * Caches the welfare row's views for reuse.
 */
class WelfareTaskHolder {
    TextView taskNameView, taskDescView, rewardView, periodView;
    TextView stateView;
    final WelfareTaskAdapter adapter;

    WelfareTaskHolder(WelfareTaskAdapter adapter) {
        this.adapter = adapter;
    }
}
