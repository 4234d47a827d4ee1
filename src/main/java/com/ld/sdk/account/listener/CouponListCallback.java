/*
 * Receives the coupon list for the user as CouponBean entries.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.api.result.CouponBean;

import java.util.List;

public interface CouponListCallback {
    void callback(List<CouponBean> list);
}
