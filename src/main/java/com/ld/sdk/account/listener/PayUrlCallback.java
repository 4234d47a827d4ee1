/*
 * Reports a payment URL result as a PayUrlBean, or a failure message.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.entry.info.PayUrlBean;

public interface PayUrlCallback {
    void success(PayUrlBean url);

    void fail(String msg);
}
