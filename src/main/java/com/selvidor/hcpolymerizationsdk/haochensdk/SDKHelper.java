/*
 * Static entry point for the game. appOnCreate does one-time process setup: crash handler,
 * preferences, the shared OkHttp client, and a device-id lookup when not on an emulator. It then
 * calls an optional com.pay.realize.Initialization hook found by reflection. init repeats that
 * setup, stores the SDKManager singleton in mSDKApi and starts its initSdk on the UI thread. The
 * login, pay and lifecycle forwards do nothing until init has set mSDKApi. getAudi stands apart:
 * it queries Api.isAudi on a new thread and reduces the answer to 0, 1 or -1 for the caller.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.selvidor.hcpolymerizationsdk.haochensdk.bean.AudiInfo;
import com.selvidor.hcpolymerizationsdk.haochensdk.bean.SDKPayParam;
import com.selvidor.hcpolymerizationsdk.haochensdk.common.Api;
import com.selvidor.hcpolymerizationsdk.haochensdk.common.Constants;
import com.selvidor.hcpolymerizationsdk.haochensdk.exception.CrashHandler;
import com.selvidor.hcpolymerizationsdk.haochensdk.framework.OkHttpUtils;
import com.selvidor.hcpolymerizationsdk.haochensdk.framework.callback.JsonCallback;

import com.selvidor.hcpolymerizationsdk.haochensdk.framework.log.Level;
import com.selvidor.hcpolymerizationsdk.haochensdk.framework.log.LoggingInterceptor;
import com.selvidor.hcpolymerizationsdk.haochensdk.util.FileUtil;
import com.selvidor.hcpolymerizationsdk.haochensdk.util.LOG;
import com.selvidor.hcpolymerizationsdk.haochensdk.util.MiitHelperUtil;
import com.selvidor.hcpolymerizationsdk.haochensdk.util.PreferenceUtil;
import com.selvidor.hcpolymerizationsdk.haochensdk.util.SimulatorUtil;
import okhttp3.OkHttpClient;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

public class SDKHelper {
    /**
     * Set only by init and null until then, which is why each forwarding method checks it before
     * use.
     */
    private static ISDKApi mSDKApi;
    /**
     * Lets appOnCreate run its setup once per process, even though init calls it again; it is a
     * plain static, so the guard assumes calls come from one thread.
     */
    private static boolean isOnCreate;
    private static final String TAG = "SDKHelper";
    /**
     * Filled in asynchronously by appIdsUpdater, so getOaid returns null until the device-id
     * lookup reports back, and stays null on an emulator where the lookup is skipped.
     */
    private static String oaid;
    public static String getOaid(){
        return oaid;
    }

    private static MiitHelperUtil.AppIdsUpdater appIdsUpdater = new MiitHelperUtil.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(String ids) {
            oaid = ids;
        }
    };

    /**
     * 初始化回调函数
     *
     * @param application 携带上访的application
     */
    public static void appOnCreate(Application application) {
        if (isOnCreate) {
            return;
        }
        isOnCreate = true;
        LOG.i(TAG, "appOnCreate()");
        // The crash handler is set up before the other steps, so it is already in place while they
        // run.
        CrashHandler.getInstance().init(application, FileUtil.getLogPath());
        // Creates the preferences singleton with the application; later argument-less
        // getInstance() calls, such as those in SDKManager.initSdk, rely on this having run first.
        PreferenceUtil.getInstance(application);
        initOkHttp(application);
        // On an emulator no device-id lookup is started, so oaid is never set.
        if(!SimulatorUtil.isSimulator(application)){
            // 如果不是模拟器
            new MiitHelperUtil(appIdsUpdater).getDeviceIds(application);
        }
        // The hook class is looked up by name and its static onCreate is called with a null
        // receiver. Any failure is only logged, and startup carries on; this covers a missing
        // class or method, an exception from the hook, or a result that cannot be cast to boolean.
        try {
            Class<?> cls = Class.forName("com.pay.realize.Initialization");
            Method method = cls.getMethod("onCreate", Application.class);
            Object result = method.invoke(null, application);
            LOG.i(TAG, "Initialization appOnCreate------>" + ((boolean) result));
        } catch (Exception e) {
            LOG.e(TAG, e.getMessage());
        }
    }

    private static void initOkHttp(Application application){
        // The debug flag is set before the interceptor reads it, so HTTP logging follows the same
        // switch as LOG.
        LOG.DEBUG = Constants.getDebug(application);
        LoggingInterceptor logInterceptor = new LoggingInterceptor.Builder()//构建
                .loggable(LOG.DEBUG) //是否开启日志打印
                .setLevel(Level.BASIC) //打印的等级
                .log(Log.INFO) // 打印类型
                .request("Request") // request的Tag
                .response("Response")// Response的Tag
                .build();

        // Connect and read timeouts are both 30 seconds (30000 ms); the built client becomes
        // OkHttpUtils' shared client.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(logInterceptor)
                // 添加响应超时时间
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    /**
     * Needs no prior init: it only calls the same reflective hook with the same log-and-continue
     * handling, and logs through android.util.Log instead of LOG.
     */
    public static void appOnConfigurationChanged(Application application, Configuration configuration) {
        Log.i(TAG, "appOnConfigurationChanged()");
        try {
            Class<?> cls = Class.forName("com.pay.realize.Initialization");
            Method method = cls.getMethod("onConfigurationChanged", Application.class, Configuration.class);
            Object result = method.invoke(null, application, configuration);
            Log.i(TAG, "Initialization appOnConfigurationChanged------>" + ((boolean) result));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 初始化
     * @param activity 必须携带上activity
     * @param sdkCallBack 必须携带上初始化结果回调
     */
    public static void init(final Activity activity, final SDKCallBack sdkCallBack) {
        LOG.i(TAG, "init()");
        // Repeats without effect if the host already called appOnCreate, because of the isOnCreate
        // guard.
        appOnCreate(activity.getApplication());
        // Stored before initSdk is posted, so forwarding calls made right after init see a
        // non-null mSDKApi even though SDK initialization may not have finished.
        mSDKApi = SDKManager.getInstance();
        // runOnUiThread runs at once when already on the UI thread and otherwise queues the call;
        // either way the outcome reaches the game only through sdkCallBack.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKApi.initSdk(activity, sdkCallBack);
            }
        });
    }

    /**
     * 用户登录
     */
    public static void login() {
        LOG.i(TAG, "login()");
        // A call made before init is dropped silently, with no callback.
        if (mSDKApi != null) {
            mSDKApi.login();
        }
    }

    /**
     * 充值
     * @param payParam 必须携带上充值信息
     */
    public static void pay(SDKPayParam payParam) {
        LOG.i(TAG, "pay()");
        if (mSDKApi != null) {
            mSDKApi.pay(payParam);
        }
    }

    /**
     * 角色信息
     * @param type 区分角色上传阶段，根据 @link{Constants}
     * @param object 角色信息json 数据
     */
    public static void gameAccount(String type, Object object) {
        // type picks the upload stage and object is passed on unchanged; SDKManager turns it into
        // JSON to read the role fields.
        LOG.i(TAG, "gameAccount()");
        if (mSDKApi != null) {
            mSDKApi.gameAccount(type,object);
        }
    }

    /**
     * 退出登录
     */
    public static void logout() {
        LOG.i(TAG, "logout()");
        if (mSDKApi != null) {
            mSDKApi.logout();
        }
    }

    /**
     * 快速退出登录
     */
    public static void quickLogout() {
        LOG.i(TAG, "quickLogout()");
        if (mSDKApi != null) {
            mSDKApi.quickLogout();
        }
    }
    /**
     * These lifecycle forwards must be called from the host activity's own callbacks; before init
     * they do nothing.
     */
    public static void onResume() {
        LOG.i(TAG, "onResume()");
        if (mSDKApi != null) {
            mSDKApi.onResume();
        }
    }

    public static void onPause() {
        LOG.i(TAG, "onPause()");
        if (mSDKApi != null) {
            mSDKApi.onPause();
        }
    }

    public static void onStart() {
        LOG.i(TAG, "onStart()");
        if (mSDKApi != null) {
            mSDKApi.onStart();
        }
    }

    public static void onRestart() {
        LOG.i(TAG, "onRestart()");
        if (mSDKApi != null) {
            mSDKApi.onRestart();
        }
    }

    public static void onStop() {
        LOG.i(TAG, "onStop()");
        if (mSDKApi != null) {
            mSDKApi.onStop();
        }
    }

    public static void onDestroy() {
        LOG.i(TAG, "onDestroy()");
        if (mSDKApi != null) {
            mSDKApi.onDestroy();
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LOG.i(TAG, "onRequestPermissionsResult()");
        if (mSDKApi != null) {
            mSDKApi.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LOG.i(TAG, "onActivityResult()");
        if (mSDKApi != null) {
            mSDKApi.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public static void onConfigurationChanged(Configuration configuration) {
        LOG.i(TAG, "onConfigurationChanged()");
        if (mSDKApi != null) {
            mSDKApi.onConfigurationChanged(configuration);
        }
    }


    /**
     * Runs Api.isAudi on a new thread and maps the reply to a code. An even pong gives 0 and an
     * odd one gives 1: pong 4 gives 0, pong 7 gives 1, and pong -3 also gives 1 because -3 % 2 is
     * -1. An error response or a thrown exception gives -1. callBack is not moved to the UI thread
     * here.
     */
    public static void getAudi(String client_id, String bundle, String package_version, AudiCallBack callBack) {
        Log.e("XYL","client_id："+client_id+"   bundle:"+bundle+"  package_version:" +package_version);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Api.isAudi(client_id, bundle, package_version, new JsonCallback<AudiInfo>() {
                        @Override
                        public void onResponse(AudiInfo data) {
                            // With a null body none of the three codes is sent.
                            if (data != null) {
                                Log.e("XYL：",""+data.getPong());
                                if (data.getPong() % 2 == 0) {
                                    callBack.initAudi(0);

                                } else {
                                    callBack.initAudi(1);
                                }
                            }
                        }
                        @Override
                        public void onError(int code, String msg) {
                            callBack.initAudi(-1);
                        }
                    });
                } catch (Exception e) {
                    callBack.initAudi(-1);
                }
            }
        }).start();
    }
}
