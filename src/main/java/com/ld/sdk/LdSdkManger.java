/*
 * Forwards every SDK call to one ISdkApi implementation held by a process-wide singleton. init
 * must run first. It keeps any implementation already held. Otherwise it loads one through
 * ImplLoader when ImplLoader reports one available, and uses FallbackSdkApi when none is available
 * or loading throws. Apart from jumpPage, which always uses a new FallbackSdkApi, the public
 * methods do nothing while no implementation is held. That includes the time after DoRelease
 * clears it, so a later init loads a fresh one.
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

/*

统一在本类 中转发对 ISdkApi 的调用
优先加载可用的实现类，否则使用本地实现

 */
public class LdSdkManger {
    /**
     * Created lazily by getInstance and never reset. Only the impl field inside it changes over
     * time.
     */
    private static LdSdkManger instance;

    private LdSdkManger() {
    }

    /**
     * Synchronized so concurrent first calls cannot create two managers with separate
     * implementations.
     */
    public synchronized static LdSdkManger getInstance() {
        if (instance == null) {
            instance = new LdSdkManger();
        }
        return instance;
    }


    /**
     * 申请READ_PHONE_STATE权限的回调
     */
    public void onResultPhoneStatePermissions() {
        if (impl != null) {
            impl.onResultPhoneStatePermissions();
        }
    }

    public void init(final Activity activity, final InitCallBack callback) {
        initImpl(activity);
        // initImpl always leaves impl non-null, so this call needs no null guard.
        impl.init(activity, callback);
    }



    private ISdkApi impl;

    /**
     * Returns early when an implementation is already held, so repeated init calls reuse it
     * instead of loading again.
     */
    private void initImpl(Context context) {
        if (impl != null) {
            return;
        }
        try {
            if (ImplLoader.getInstance().isImplAvailable(context)) {  //判断实现是否可用
                impl = (ISdkApi) ImplLoader.getInstance().createImpl(context);  //加载实现
            }
        } catch (Exception e) {
            // Any failure while checking or creating the loaded implementation is discarded, so
            // the fallback below takes over.
            impl = null;
        }
        if (impl == null) { //这里放的就是本地实现的类
            impl = new FallbackSdkApi();
        }
    }



    public void showLoginView(Activity activity, LoginListener listener) {
        if (impl != null) {
            impl.showLoginView(activity, listener);
        }
    }

    public void autoLogin(Activity activity, LoginListener listener) {
        if (impl != null) {
            impl.autoLogin(activity, listener);
        }
    }

    public void DoRelease(Activity activity) {
        if (impl != null) {
            impl.DoRelease(activity);
            // Clearing the field makes the guarded methods no-ops and lets the next init load an
            // implementation again.
            impl = null;
        }
    }

    public void showChargeView(Activity activity, LdGamePayInfo info, PayCallback callback) {
        if (impl != null) {
            impl.showChargeView(activity, info, callback);
        }
    }

    public void showExitView(Activity activity, ExitCallBack callBack) {
        if (impl != null) {
            impl.showExitView(activity, callBack);
        }
    }

    public void showFloatView(Activity activity) {
        if (impl != null) {
            // Showing and hiding share one implementation call. The boolean selects visible (true
            // here) or hidden (false in hideFlowView).
            impl.showFloatWindow(activity, true);
        }
    }

    public void hideFlowView(Activity activity) {
        if (impl != null) {
            impl.showFloatWindow(activity, false);
        }
    }

    public void enterGame(Context context, GameRoleInfo roleInfo, EntryCallback callback) {
        if (impl != null) {
            impl.enterGame(context, roleInfo, callback);
        }
    }

    public void onResume(Activity activity) {
        // Lifecycle hooks toggle the floating window, so it shows on resume and hides on pause.
        LdSdkManger.getInstance().showFloatView(activity);
    }

    public void onPause(Activity activity) {
        LdSdkManger.getInstance().hideFlowView(activity);
    }

    public void jumpPage(Context context, String jump_page, int uid) {
        // Ignores the held implementation and any init state, and builds a new fallback for each
        // call.
        new FallbackSdkApi().jumpPage(context,jump_page,uid);
    }

}
