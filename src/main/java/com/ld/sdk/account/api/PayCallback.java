/*
 * Receives a payment's end: success with ids, failure, or cancel.
 */
package com.ld.sdk.account.api;

public interface PayCallback {
    void paySuccess(String userId, String orderId, String info);

    void payFail(String msg);

    void payCancel();
}
