/*
 * Receives the pay configuration list as PayConfBean data entries.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.api.result.PayConfBean;

import java.util.List;

public interface PayConfCallback {
    void callback(List<PayConfBean.DataBean> list);
}
