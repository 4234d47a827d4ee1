/*
 * Singleton ISDKApi implementation that connects the helper's calls to LdSdkManger and to
 * PolymerizationMangaer with the Api calls. initSdk must run first: it stores the activity and
 * callback in mSDKParameter, then initializes LdSdkManger and after that Api. Only when both
 * succeed does it set initFlag, which login checks. Payment runs in two steps: orderData returns a
 * PayResponse, which fills the LdGamePayInfo passed to showChargeView, and the result reaches the
 * game through paySuccess or payFailed. Most other methods take the activity from mSDKParameter,
 * so they depend on initSdk having run.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.selvidor.hcpolymerizationsdk.haochensdk.bean.PayResponse;
import com.selvidor.hcpolymerizationsdk.haochensdk.bean.SDKGameAccountParam;
import com.selvidor.hcpolymerizationsdk.haochensdk.bean.SDKInitInfo;
import com.selvidor.hcpolymerizationsdk.haochensdk.bean.SDKParameter;
import com.selvidor.hcpolymerizationsdk.haochensdk.bean.SDKPayParam;
import com.selvidor.hcpolymerizationsdk.haochensdk.business.PolymerizationMangaer;
import com.selvidor.hcpolymerizationsdk.haochensdk.common.Api;
import com.selvidor.hcpolymerizationsdk.haochensdk.framework.callback.JsonCallback;
import com.selvidor.hcpolymerizationsdk.haochensdk.util.GsonUtil;
import com.selvidor.hcpolymerizationsdk.haochensdk.util.PreferenceUtil;
import com.ld.sdk.LdSdkManger;
import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.entry.info.GameRoleInfo;
import com.ld.sdk.account.entry.info.LdGamePayInfo;
import com.ld.sdk.account.listener.LoginListener;

public class SDKManager implements ISDKApi {
    private final static String TAG = "SDKManager";
    /**
     * Created lazily under the class lock in getInstance; synchronized stops two threads from each
     * creating an instance on the first call.
     */
    private static SDKManager instance = null;
    private PolymerizationMangaer polymerizationMangaer = new PolymerizationMangaer();
    /**
     * Holds the activity and callback from the latest initSdk; null before that, and replaced on
     * every later initSdk.
     */
    private SDKParameter mSDKParameter;

    /**
     * Logs and returns null when initSdk has not run.
     */
    public Activity getActivity() {
        if (mSDKParameter == null) {
            Log.e(TAG, "尚未初始化");
        } else {
            return mSDKParameter.getActivity();
        }
        return null;
    }

    public static synchronized SDKManager getInstance() {
        if (instance == null) {
            instance = new SDKManager();
        }

        return instance;
    }

    /**
     * Becomes true only after both the LD and Api init steps succeed, and nothing here resets it
     * to false.
     */
    private boolean initFlag=false;
    // 初始化
    @Override
    public void initSdk(Activity activity, final SDKCallBack sdkCallBack) {
        // Stored before the asynchronous init starts; the callbacks below read mSDKParameter when
        // they fire, so they report to whatever parameter is current then, not necessarily this
        // call's.
        mSDKParameter = new SDKParameter(activity, sdkCallBack);

        // 保存puid
        PreferenceUtil.getInstance().savePuid(activity);
        // Replaces the manager from the field initializer, so a repeated initSdk starts with a new
        // PolymerizationMangaer.
        polymerizationMangaer=new PolymerizationMangaer();
        // Init runs in two stages: Api.init starts only after LdSdkManger succeeds. A failure at
        // the LD stage reports code 1 and a failure at the Api stage reports the server's code;
        // either way initFlag stays false.
        LdSdkManger.getInstance().init(activity, new InitCallBack() {
            @Override
            public void onSuccess() {
                Log.e("XYL", "LD初始化成功！");
                Api.init(new JsonCallback<SDKInitInfo>() {
                    @Override
                    public void onResponse(SDKInitInfo data) {
                        Log.e("XYL", "HC初始化成功！");
                        // Init info is saved before the activation report is sent and before
                        // initSuccess is signalled.
                        PreferenceUtil.getInstance().saveSDKInitInfo(data);
                        Api.activationReport(activity);
                        initFlag=true;
                        if(SDKManager.this.mSDKParameter!=null&&SDKManager.this.mSDKParameter.getSdkCallBack()!=null){
                            SDKManager.this.mSDKParameter.getSdkCallBack().initSuccess();
                        }
                    }
                    @Override
                    public void onError(int code, String msg) {
                        Log.e("XYL", "HC初始化失败！");
                        if(SDKManager.this.mSDKParameter!=null&&SDKManager.this.mSDKParameter.getSdkCallBack()!=null){
                            SDKManager.this.mSDKParameter.getSdkCallBack().initFailed(code,msg);
                        }
                    }
                });

            }

            @Override
            public void onError(String msg) {
                Log.e("XYL", "LD初始化失败！"+msg);
                if(SDKManager.this.mSDKParameter!=null&&SDKManager.this.mSDKParameter.getSdkCallBack()!=null){
                    SDKManager.this.mSDKParameter.getSdkCallBack().initFailed(1,msg);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void login() {
        // Before init succeeds, login fails at once with code 1 through the manager instead of
        // opening the LD view.
        if(!initFlag){
            getLoginManager(). loginFailed(1,"SDK尚未初始化");
            return;
        }
        // A successful LD login is passed on as the LD user id and token; the user name is not
        // forwarded.
        LdSdkManger.getInstance().showLoginView(mSDKParameter.getActivity(), new LoginListener() {
            @Override

            public void onSuccess(String userId, String token, String userName) {
                getLoginManager().loginByPassword(userId,token);
            }
            @Override
            public void onError(String msg) {
                getLoginManager().loginFailed(1,msg);
            }
            @Override
            public void onLogout() {
                // A logout raised by the LD login view is reported to the manager as a logout
                // success.
                getLoginManager().logoutSuccess();
            }
        });
    }

    public PolymerizationMangaer getLoginManager() {
        return polymerizationMangaer;
    }


    @Override
    public void logout() {
        // Same call as quickLogout except for the argument true; neither reports a result here.
        LdAccountMgr.getInstance().logOutLogin(true);
    }


    @Override
    public void pay(SDKPayParam payParam) {
        // payParam must not be null, because its order id is read before anything else.
        Log.e("XYL","CP订单号："+payParam.getCp_order_id());
        // orderData runs first; only its PayResponse, not payParam, fills the LD charge request.
        getLoginManager().orderData(payParam,new PolymerizationMangaer.SelectPayListener() {
            @Override
            public void onSuccess(PayResponse payResponse) {
                Log.e("XYL","下单成功："+payResponse.getPrice());
                LdGamePayInfo ldGamePayInfo = new LdGamePayInfo();
                // The account id comes from user info already stored in PreferenceUtil, so a user
                // must be saved there before paying.
                ldGamePayInfo.cpUserId = PreferenceUtil.getInstance().getUserInfo().getAccid();
                // The order id returned by orderData, not the game's cp_order_id, is sent as
                // cpOrderId, and paySuccess later reports the LD orderId.
                ldGamePayInfo.cpOrderId= payResponse.getSdk_order_id();
                ldGamePayInfo.tradeName=payResponse.getProduct_name();
                ldGamePayInfo.productId=payResponse.getSkuid();
                ldGamePayInfo.currencyType = payResponse.getCurrency();
                // The price string is passed on with its fraction, e.g. "6.99" gives 6.99; a
                // non-numeric string throws NumberFormatException.
                ldGamePayInfo.commodityPrice=Double.parseDouble(payResponse.getPrice());
                ldGamePayInfo.commodityUrl="";
                LdSdkManger.getInstance().showChargeView(mSDKParameter.getActivity(),ldGamePayInfo,new PayCallback() {
                    @Override
                    public void paySuccess(String userId, String orderId, String info) {
                        Log.e("XYL","ld pay:"+orderId);
                        // Results go through getInstance() rather than the enclosing object.
                        getInstance().paySuccess(orderId);
                    }

                    @Override
                    public void payFail(String msg) {
                        Log.e("XYL","ld pay:"+msg);
                        getInstance().payFailed(1,msg);
                    }

                    // A cancellation sends neither paySuccess nor payFailed to the game.
                    @Override
                    public void payCancel() {

                    }
                });
            }
            @Override
            public void onError(String msg) {
                Log.e("XYL","HC pay:"+msg);
                getInstance().payFailed(1,msg);
            }
        });
    }
    /**
     * Both result helpers drop the result silently when initSdk never ran or was given no
     * callback.
     */
    public void paySuccess(String orderNo){
        if(mSDKParameter!=null&&mSDKParameter.getSdkCallBack()!=null){
            mSDKParameter.getSdkCallBack().paySuccess(orderNo);
        }
    }

    public void payFailed(int code,String msg){
        if(mSDKParameter!=null&&mSDKParameter.getSdkCallBack()!=null){
            mSDKParameter.getSdkCallBack().payFailed(code,msg);
        }
    }


    @Override
    public void gameAccount(String type, Object object) {
        // The manager's upload runs first; gameAccountSuccess and gameAccountError reflect only
        // the LD enterGame result below.
        getLoginManager().uploadData(type, object);
        // object is turned into JSON and read back as SDKGameAccountParam, so it only needs to
        // serialize to matching field names; its profession becomes the LD roleType.
        SDKGameAccountParam sdkGameAccountParam = GsonUtil.json2Bean(GsonUtil.bean2Json(object), SDKGameAccountParam.class);
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.serverId = sdkGameAccountParam.getServerId();
        gameRoleInfo.serverName = sdkGameAccountParam.getServerName();
        gameRoleInfo.roleId = sdkGameAccountParam.getRoleId();
        gameRoleInfo.roleName = sdkGameAccountParam.getRoleName();
        gameRoleInfo.roleType = sdkGameAccountParam.getProfession();
        Log.e("XYL",GsonUtil.bean2Json(gameRoleInfo));
        LdSdkManger.getInstance().enterGame(mSDKParameter.getActivity(), gameRoleInfo, new EntryCallback() {
            @Override
            public void callback(boolean success, String msg) {
                if(success){
                    getLoginManager().gameAccountSuccess();
                }else {
                    getLoginManager().gameAccountError(1,msg);
                }
            }
        });

    }

    @Override
    public void quickLogout() {
        LdAccountMgr.getInstance().logOutLogin(false);
    }

    /**
     * onResume, onPause and onDestroy read the activity from mSDKParameter, so they need initSdk
     * to have run; the other lifecycle methods here do nothing.
     */
    @Override
    public void onResume() {
        LdSdkManger.getInstance().onResume(mSDKParameter.getActivity());
    }
    @Override
    public void onPause() {
        LdSdkManger.getInstance().onPause(mSDKParameter.getActivity());
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        LdSdkManger.getInstance().DoRelease(mSDKParameter.getActivity());
    }

    /**
     * Returns the stored parameter, or null before initSdk.
     */
    public SDKParameter getSDKParameter() {
        return this.mSDKParameter;
    }




}
