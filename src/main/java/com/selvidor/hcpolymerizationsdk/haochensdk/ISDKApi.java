/*
 * Contract for an SDK adapter. initSdk takes the Activity and the SDKCallBack that later receives
 * results. Login, pay, role reporting, logout and quick logout start operations, and the remaining
 * methods mirror Activity lifecycle, result, permission and configuration events. gameAccount
 * takes an account-type string and an untyped parameter object.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.selvidor.hcpolymerizationsdk.haochensdk.bean.SDKPayParam;

public interface ISDKApi {
    /**
     *
     * 初始化SDK
     *
     * */
    void initSdk(Activity activity, SDKCallBack sdkCallBack);

    /**
     * 调起登录
     *
     * */
    void login();

    /**
     *
     * 调起支付
     * */
    void pay(SDKPayParam payParam);

    /**
     * 上报游戏角色数据
     *
     * */
    void gameAccount(String accountType,Object param);

    /**
     *退出帐号
     *
     * */
    void  logout();

    /**
     *快速退出帐号
     *
     * */
    void  quickLogout();

    /**
     *
     * 活动周期回调
     * */
    void onResume();

    void onStart();

    void onRestart();

    void onStop();

    void onDestroy();

    void onPause();

    void onActivityResult(int requestCode, int resultCode, Intent data);
    /**
     * 权限请求结果回调
     * */
    void  onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Configuration newConfig);


}
