/*
 * Demo screen that drives the SDK wrapper: it initialises SDKHelper with a callback, shows device
 * details gathered by AuthCodeUtil and SimulatorUtil, and wires buttons to login, pay, logout and
 * quick logout. Results come back asynchronously through the NewSDKCallBack built in initSDK,
 * which turns each outcome into log lines and toasts. Every lifecycle, activity result, permission
 * and configuration event is forwarded to the same-named SDKHelper method after the super call, so
 * SDKHelper sees the same sequence of events as this Activity.
 */
package com.selvidor.hcpolymerizationsdk.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selvidor.hcpolymerizationsdk.R;
import com.selvidor.hcpolymerizationsdk.haochensdk.NewSDKCallBack;
import com.selvidor.hcpolymerizationsdk.haochensdk.SDKHelper;
import com.selvidor.hcpolymerizationsdk.haochensdk.bean.SDKGameAccountParam;
import com.selvidor.hcpolymerizationsdk.haochensdk.bean.SDKLoginUser;
import com.selvidor.hcpolymerizationsdk.haochensdk.bean.SDKPayParam;
import com.selvidor.hcpolymerizationsdk.haochensdk.util.AuthCodeUtil;
import com.selvidor.hcpolymerizationsdk.haochensdk.util.SimulatorUtil;

public class DemoActivity extends Activity {
    private static final String TAG = "DemoActivity";
    /**
     * Context used by onToast and by the device-info calls; it is assigned in onCreate.
     */
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_activity);
        //初始化SDK
        initSDK();

        // Assigned after initSDK has been started; onToast reads this field, so SDK callbacks rely
        // on it being set by the time they fire.
        mActivity = this;
        TextView textView=findViewById(R.id.text);
        // Builds one multi-line summary: the simulator flag shown as 是 or 否, the Android ID, OS
        // version, phone model, app version code, package name and current Unix timestamp, each on
        // its own line.
        textView.setText("是否模拟器 :"+(SimulatorUtil.isSimulator(mActivity)?"是":"否")
                +"\nuuid :"+ AuthCodeUtil.getAndroidId(mActivity)
                +"\nequipment_os :"+ AuthCodeUtil.getSystemVersion()
                +"\nequipment_name :"+ AuthCodeUtil.getPhoneModel()
                +"\nversion :"+ AuthCodeUtil.getAppVersionCode(mActivity)
                +"\npackage_code :"+this.getPackageName()
                +"\ntime :"+ AuthCodeUtil.getUnixTimestamp()+"\n"
        );

        // Each tap calls SDKHelper.init again with a new callback instance.
        findViewById(R.id.initialize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新初始化SDK
                initSDK();
            }
        });
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //登录
                SDKHelper.login();
            }
        });

        findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //支付
                SDKPayParam payParam = new SDKPayParam();
                // Fixed sample order values: goods 2, quantity 1, role 1 and server 1. Only the
                // order id changes between taps.
                payParam.setCp_goods_id("2");
                // The order id is the current epoch milliseconds as a string, so a clock value of
                // 1234567 becomes "1234567". Two taps within the same millisecond would produce
                // the same id.
                payParam.setCp_order_id(System.currentTimeMillis() + "");
                payParam.setQuantity("1");
                payParam.setRole_id("1");
                payParam.setRole_name("奥得飙");
                payParam.setServer_id("1");
                payParam.setServer_name("测试1区");
                // Extra and notify URL are set explicitly as empty strings rather than left unset.
                payParam.setExtra("");
                payParam.setNotify_url("");

                SDKHelper.pay(payParam);
            }
        });

        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKHelper.logout();
            }
        });

        findViewById(R.id.quickLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKHelper.quickLogout();
            }
        });

    }

    /**
     * Registers the callback that handles every SDK outcome. A successful init immediately
     * requests login, and a successful login uploads a hard-coded role profile. One init therefore
     * chains into login and role upload without any further taps.
     */
    private void initSDK() {
        SDKHelper.init(this, new NewSDKCallBack() {


            @Override
            public void loginSuccess(SDKLoginUser loginUser) {
                Log.i(TAG, "登录成功:user=" + loginUser.toString());

                SDKGameAccountParam gameAccountParam = new SDKGameAccountParam();
                gameAccountParam.setServerId("1001");
                gameAccountParam.setServerName("测试1区");
                gameAccountParam.setRoleId("1111");
                gameAccountParam.setRoleName("奥得飙");
                gameAccountParam.setPayLevel("10");
                gameAccountParam.setRoleLevel("999");
                gameAccountParam.setProfession("人族");

                // The profile is passed with the account type "playerInfoUpload". The result
                // arrives at gameAccountSuccess or gameAccountFailed.
                SDKHelper.gameAccount("playerInfoUpload", gameAccountParam);
            }

            @Override
            public void initSuccess() {
                // Login is requested as soon as init reports success, before the success line is
                // logged.
                SDKHelper.login();
                Log.i(TAG, "初始化成功");
            }

            @Override
            public void initFailed(int code, String msg) {
                Log.e(TAG, "初始化失败：code=" + code + "  msg=" + msg);
                onToast("初始化失败：code=" + code + "  msg=" + msg);
            }

            @Override
            public void loginFailed(int code, String msg) {
                // Login failures are only toasted, not logged.
                onToast("登录失败：code=" + code + "  msg=" + msg);
            }

            @Override
            public void gameAccountSuccess() {
                Log.i(TAG, "上传角色成功");
                onToast("上传角成功！");
            }

            @Override
            public void gameAccountFailed(int code, String msg) {
                Log.e(TAG, "上传角色失败：code=" + code + "  msg=" + msg);
                onToast("上传角色失败：code=" + code + "  msg=" + msg);
            }

            @Override
            public void logoutSuccess() {
                Log.i(TAG, "退出登录成功");
            }

            @Override
            public void logoutFailed(int code, String msg) {
                Log.e(TAG, "退出登录失败：code=" + code + "  msg=" + msg);
                onToast("退出登录失败：code=" + code + "  msg=" + msg);
            }

            @Override
            public void paySuccess(String code) {
                Log.i(TAG, "支付成功");
                onToast("支付成功:"+code);
            }

            @Override
            public void payFailed(int code, String msg) {
                Log.e(TAG, "支付失败：code=" + code + "  msg=" + msg);
                onToast("支付失败：code=" + code + "  msg=" + msg);
            }

            @Override
            public void exit() {
                Log.e(TAG, "退出应用");
            }
        });
    }

    /**
     * Shows a short toast with mActivity as the context.
     */
    private void onToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the press and the release of the back key are consumed and never reach super, so
        // the back key cannot close this Activity. All other keys go through normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //返回键被拦截
            event.getAction();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }

    }

    /**
     * Each lifecycle override calls super first and then the matching SDKHelper hook.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SDKHelper.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKHelper.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKHelper.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKHelper.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKHelper.onPause();
    }

    /**
     * The new Intent is handed only to super and is not passed on to SDKHelper.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKHelper.onConfigurationChanged(newConfig);
    }


}
