package com.ld.sdk.account.adapter;

import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Caches the country row's text and background views.
 */
class CountryAreaHolder {
    TextView countryView;
    FrameLayout bgLayout;
    final CountryAreaAdapter adapter;

    CountryAreaHolder(CountryAreaAdapter adapter) {
        this.adapter = adapter;
    }
}
