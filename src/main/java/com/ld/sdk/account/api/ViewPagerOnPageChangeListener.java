/*
 * Adds nothing; implementers supply ViewPager's three page-change callbacks.
 */
package com.ld.sdk.account.api;

import androidx.viewpager.widget.ViewPager;

public interface ViewPagerOnPageChangeListener extends ViewPager.OnPageChangeListener {
}
