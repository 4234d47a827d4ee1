/*
 * The calls LdSdkManger forwards, each taking the game's activity or context and answering through
 * the callback or listener it is given.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Context;

import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.entry.info.GameRoleInfo;
import com.ld.sdk.account.entry.info.LdGamePayInfo;
import com.ld.sdk.account.listener.LoginListener;

/**
 * The calls LdSdkManger forwards, to a loaded implementation or to FallbackSdkApi.
 */
public interface ISdkApi {
    /**
     * FallbackSdkApi does nothing here.
     */
    void onResultPhoneStatePermissions();

    void init(Activity activity, InitCallBack callback);

    void showLoginView(Activity activity, LoginListener listener);

    void autoLogin(Activity activity, LoginListener listener);

    /**
     * In FallbackSdkApi this removes the float entry, closes the account centre and forgets the
     * stored game activity.
     */
    void DoRelease(Activity activity);

    void showChargeView(Activity activity, LdGamePayInfo info, PayCallback callback);

    void showExitView(Activity activity, ExitCallBack callBack);

    /**
     * In FallbackSdkApi, show false or a signed-out user removes the entry.
     */
    void showFloatWindow(Activity activity, boolean show);

    /**
     * FallbackSdkApi ignores context and reports the role to the service.
     */
    void enterGame(Context context, GameRoleInfo roleInfo, EntryCallback callback);
}
