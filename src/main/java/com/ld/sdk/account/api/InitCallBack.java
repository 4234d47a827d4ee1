/*
 * Reports how initialisation ended: success, or an error message.
 */
package com.ld.sdk.account.api;

public interface InitCallBack {
    void onSuccess();

    void onError(String msg);
}
