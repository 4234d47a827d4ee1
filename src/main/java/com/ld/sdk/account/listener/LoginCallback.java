/*
 * Reports a login result: user id, token and name, or a failure message.
 */
package com.ld.sdk.account.listener;

public interface LoginCallback {
    void success(String userId, String token, String userName);

    void fail(String msg);
}
