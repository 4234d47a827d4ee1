/*
 * Drives the channel SDK's public calls against the in-process servers of stubs.server, where
 * ChannelService checks each signature with the manifest key, issues accounts only for valid LD
 * sessions, and keeps orders, roles and sessions in static maps. Most tests run init first, and
 * its Recorder collects each callback as a string such as "initSuccess" or "payFailed:1,unknown
 * goods", in arrival order. Sign-in must follow init, and pay, role upload and logout need the
 * session it stores. The server maps persist across tests, so game order ids are made unique.
 */
package com.selvidor.hcpolymerizationsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.sdk.account.ui.dlg.PayBaseDialog;
import com.ld.sdk.account.ui.dlg.PayDialog;
import com.selvidor.hcpolymerizationsdk.haochensdk.SDKHelper;
import com.selvidor.hcpolymerizationsdk.haochensdk.SDKManager;
import com.selvidor.hcpolymerizationsdk.haochensdk.bean.SDKGameAccountParam;
import com.selvidor.hcpolymerizationsdk.haochensdk.bean.SDKPayParam;
import com.selvidor.hcpolymerizationsdk.haochensdk.common.ApiServer;
import com.selvidor.hcpolymerizationsdk.haochensdk.util.FileUtil;
import com.selvidor.hcpolymerizationsdk.haochensdk.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import stubs.server.ChannelService;
import stubs.server.LdService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest extends HcTestSupport {
    private Activity activity;

    @Before
    public void startActivity() {
        // Each test gets a fresh activity taken through create, start and resume by setup(), so
        // dialogs and content views can attach to it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initSucceedsAndTakesTheLogHost() throws Exception {
        Recorder recorder = init(activity);
        // Init alone yields exactly one callback, so later tests find their next callback at index
        // 1.
        assertEquals(Collections.singletonList("initSuccess"), recorder.calls);
        // ChannelService.init builds log_host from StubServer.PORT, so this literal holds only
        // while that port is 18765; the SDK keeps the host in ApiServer.logUrl.
        assertEquals("http://127.0.0.1:18765/hc/log", ApiServer.logUrl);
    }

    @Test
    public void initFailsOnServerRefusalAndLoginThenRefuses() throws Exception {
        // Calls made before init must not throw; no Recorder exists yet, so their outcome is not
        // checked.
        SDKHelper.login();
        SDKManager.getInstance().login();
        // With another product_key the SDK signs with a key ChannelService does not hold, so
        // sign(params) differs from the sent sign and /hc/init answers code 1 "bad sign".
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("com.selvidor.sdk.product_key", "not-the-key");
        Recorder recorder = init(activity);
        assertEquals("initFailed:1,bad sign", recorder.calls.get(0));
        SDKHelper.login();
        // After a refused init, login fails at once with the SDK's not-initialized message, and
        // the next check shows no activity was started.
        assertEquals("loginFailed:1,SDK尚未初始化", recorder.calls.get(1));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signInIssuesTheChannelAccount() throws Exception {
        Recorder recorder = init(activity);
        // user[0] is the channel account id and user[2] the session token, as isSignedIn pairs
        // them; PreferenceUtil must keep that same token.
        String[] user = signIn(activity, recorder);
        assertTrue(ChannelService.isSignedIn(user[0], user[2]));
        assertEquals(user[2], PreferenceUtil.getInstance().getToken());
    }

    @Test
    public void signInFailsWhenTheLdTokenIsNotValid() throws Exception {
        Recorder recorder = init(activity);
        // "forged-token" is no key of LdService.SESSIONS, so ChannelService.ldSignedIn is false
        // and /hc/login refuses with "LD sign-in not valid".
        SDKManager.getInstance().getLoginManager().loginByPassword("10001", "forged-token");
        await(() -> recorder.has("login"));
        assertEquals("loginFailed:1,LD sign-in not valid", recorder.calls.get(1));
    }

    @Test
    public void payChargesTheChannelOrderInLdAndReportsOnlyOncePaid() throws Exception {
        Recorder recorder = init(activity);
        String[] user = signIn(activity, recorder);
        // nanoTime keeps the game order id unique, because ChannelService.ORDERS is static and a
        // repeated id could make order() find another test's order.
        String cpOrderId = "cp-" + System.nanoTime();
        SDKHelper.pay(payParam("2", cpOrderId));
        // /hc/order copies every request param into the order, which is why cp_order_id finds it;
        // accid comes from the session token.
        await(() -> order(cpOrderId) != null);
        Map.Entry<String, Map<String, String>> order = order(cpOrderId);
        assertEquals("unpaid", order.getValue().get("status"));
        assertEquals(user[0], order.getValue().get("accid"));
        // Goods "2" costs "5" and payParam asks quantity 1: new BigDecimal("5") times 1 gives "5"
        // by toPlainString.
        assertEquals("5", order.getValue().get("price"));
        // LD's pay screen charges the channel's order
        await(() -> ShadowDialog.getLatestDialog() instanceof PayBaseDialog);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay instanceof PayBaseDialog && pay.isShowing());
        assertEquals("330 Gems", ((TextView) pay.findViewById(id(activity, "product_name_tv"))).getText().toString());
        assertEquals("5 USD", ((TextView) pay.findViewById(id(activity, "product_price_tv"))).getText().toString());
        pay.findViewById(id(activity, "confirm_btn")).performClick();
        // LD's order carries the channel's sdk order id, the map key, as its cpOrderId; that is
        // how ldOrder links the two.
        await(() -> ldOrder(order.getKey()) != null);
        LdService.Order ldOrder = ldOrder(order.getKey());
        View payBtn = pay.findViewById(id(activity, "pay_btn"));
        // The pay button shows only after confirm, once LD made its order; a pay mode is picked
        // from the list before clicking it.
        await(() -> payBtn.getVisibility() == View.VISIBLE);
        ((ListView) pay.findViewById(id(activity, "pay_mode_list"))).performItemClick(null, 0, 0);
        payBtn.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof PayDialog);
        // the stand-in leaves the order unpaid: LD keeps asking, the game hears nothing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> ldOrder.status.equals("UNPAID"));
        assertFalse(recorder.has("pay"));
        ldOrder.status = "SUCCESS"; // only a test sets an order paid
        // Once LD's order reads SUCCESS, the next check reports paySuccess with LD's order id, not
        // the channel or game order id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> recorder.has("pay"));
        assertEquals("paySuccess:" + ldOrder.orderId, recorder.get("pay"));
    }

    @Test
    public void payHandsLdThePriceWithItsFraction() throws Exception {
        Recorder recorder = init(activity);
        signIn(activity, recorder);
        SDKHelper.pay(payParam("1", "cp-" + System.nanoTime()));
        await(() -> ShadowDialog.getLatestDialog() instanceof PayBaseDialog);
        Dialog pay = ShadowDialog.getLatestDialog();
        // Goods "1" costs "0.99"; the fraction must survive to LD's screen rather than be rounded,
        // and a visible pay button shows LD accepted the amount.
        assertEquals("0.99 USD", ((TextView) pay.findViewById(id(activity, "product_price_tv"))).getText().toString());
        pay.findViewById(id(activity, "confirm_btn")).performClick();
        View payBtn = pay.findViewById(id(activity, "pay_btn"));
        await(() -> payBtn.getVisibility() == View.VISIBLE);
    }

    @Test
    public void payFailsWhenTheServerRefusesTheOrder() throws Exception {
        Recorder recorder = init(activity);
        signIn(activity, recorder);
        // "99" is not in ChannelService.GOODS, so /hc/order refuses with "unknown goods" and the
        // refusal reaches the pay callback.
        SDKHelper.pay(payParam("99", "cp-" + System.nanoTime()));
        await(() -> recorder.has("pay"));
        assertEquals("payFailed:1,unknown goods", recorder.get("pay"));
    }

    @Test
    public void roleDataGoesToTheServerAndLd() throws Exception {
        Recorder recorder = init(activity);
        String[] user = signIn(activity, recorder);
        SDKGameAccountParam role = new SDKGameAccountParam();
        role.setServerId("1001");
        role.setServerName("s1");
        role.setRoleId("r-7");
        role.setRoleName("Hero");
        role.setRoleLevel("3");
        role.setProfession("mage");
        // /hc/role stores every request param under the token's account, so "type" holds the first
        // argument and "data" the role as JSON text.
        SDKHelper.gameAccount("playerInfoUpload", role);
        await(() -> recorder.has("gameAccount") && ChannelService.role(user[0]) != null);
        assertEquals("gameAccountSuccess", recorder.get("gameAccount"));
        assertEquals("playerInfoUpload", ChannelService.role(user[0]).get("type"));
        assertTrue(ChannelService.role(user[0]).get("data").contains("\"roleId\":\"r-7\""));
    }

    @Test
    public void logoutReportsAndForgetsTheAccount() throws Exception {
        Recorder recorder = init(activity);
        signIn(activity, recorder);
        // Logout must leave the stored user info null and the token an empty string, not null.
        SDKHelper.logout();
        await(() -> recorder.has("logout"));
        assertEquals("logoutSuccess", recorder.get("logout"));
        assertNull(PreferenceUtil.getInstance().getUserInfo());
        assertEquals("", PreferenceUtil.getInstance().getToken());
    }

    @Test
    public void lifecycleForwardsReachLd() throws Exception {
        Recorder recorder = init(activity);
        signIn(activity, recorder);
        // The float entry is found by tag in the content view: onResume adds it, onPause removes
        // it, and onDestroy removes one a resume left.
        View content = activity.findViewById(android.R.id.content);
        SDKHelper.onResume();
        assertNotNull(content.findViewWithTag("ld_float_entry"));
        SDKHelper.onPause();
        assertNull(content.findViewWithTag("ld_float_entry"));
        SDKHelper.onResume();
        SDKHelper.onDestroy();
        assertNull(content.findViewWithTag("ld_float_entry"));
    }

    @Test
    public void deletefileDeletesInTheAppsFolder() throws Exception {
        // deletefile resolves its name inside a hidden folder in external storage named "." plus
        // the package name.
        File file = new File(Environment.getExternalStorageDirectory(), "." + activity.getPackageName() + "/old.txt");
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        FileUtil.deletefile(activity, "old.txt");
        assertFalse(file.exists());
    }

    @Test
    public void appOnCreateRunsOnce() throws Exception {
        // The first call comes before init, with no activity known to the SDK yet.
        SDKHelper.appOnCreate(activity.getApplication());
        // the preferences exist, the activity not yet
        assertEquals("", PreferenceUtil.getInstance().getMateData("com.selvidor.sdk.client_id"));
        init(activity);
        SDKHelper.appOnCreate(activity.getApplication());
        // Over both calls and init exactly one log line ends in "appOnCreate()", so calling again
        // after init must not run it twice.
        long runs = ShadowLog.getLogs().stream().filter(log -> log.msg.endsWith("appOnCreate()")).count();
        assertEquals(1, runs);
    }

    /**
     * Quantity "1" keeps the order price equal to the unit price; ChannelService refuses
     * quantities below 1 and unknown goods ids.
     */
    static SDKPayParam payParam(String goods, String cpOrderId) {
        SDKPayParam param = new SDKPayParam();
        param.setCp_goods_id(goods);
        param.setCp_order_id(cpOrderId);
        param.setQuantity("1");
        param.setRole_id("r-7");
        param.setRole_name("奥得飙");
        param.setServer_id("1001");
        param.setServer_name("s1");
        param.setExtra("");
        param.setNotify_url("");
        return param;
    }

    private static LdService.Order ldOrder(String cpOrderId) {
        // Returns the first LD order made for a channel sdk order id, or null until LD made one;
        // await loops use that null as their condition.
        return LdService.ORDERS.values().stream().filter(o -> cpOrderId.equals(o.cpOrderId)).findFirst().orElse(null);
    }

    private static Map.Entry<String, Map<String, String>> order(String cpOrderId) {
        // Scans the channel orders for the game's cp_order_id and returns the whole entry, so its
        // key is the sdk order id; null if none yet.
        for (Map.Entry<String, Map<String, String>> order : ChannelService.orders().entrySet()) {
            if (cpOrderId.equals(order.getValue().get("cp_order_id"))) {
                return order;
            }
        }
        return null;
    }
}
