package com.ld.sdk.account.listener;

/**
 * Describe:登陆接口
 **/
public interface LoginListener {
    //登陆成功
    void onSuccess(String userId, String token, String userName);

    //登录失败返回 报错信息
    void onError(String msg);

    //注销
    void onLogout();
}
