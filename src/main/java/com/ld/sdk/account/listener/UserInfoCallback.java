/*
 * Receives loaded user information as a single LoginResultInfo object.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.api.result.LoginResultInfo;

public interface UserInfoCallback {
    void callback(LoginResultInfo loginResultInfo);
}
