/*
 * Turns SDKCallBack's three-string loginSuccess into a call that bundles uid, username and extra
 * into an SDKLoginUser. Subclasses implement only the object form.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk;

import com.selvidor.hcpolymerizationsdk.haochensdk.bean.SDKLoginUser;

public abstract class NewSDKCallBack implements SDKCallBack {
    @Override
    public void loginSuccess(String uid, String username, String extra) {
        loginSuccess(new SDKLoginUser(uid, username, extra));
    }

    /**
     * 登录成功之后返回用户信息
     */
    public abstract void loginSuccess(SDKLoginUser user);

}
