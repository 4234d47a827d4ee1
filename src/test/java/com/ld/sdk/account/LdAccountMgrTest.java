/*
 * Robolectric tests that drive LdAccountMgr and the UserAccountMgr singleton against a local
 * service that StubServer starts, covering init, sign-in, sessions, logout, orders, wallet,
 * account calls and statistics. Each callback writes its answer into an AtomicReference, and
 * LdTestSupport.await idles the main looper until that reference is non-null. Some tests read or
 * change the service's static maps (LdService.SESSIONS, ORDERS, EVENTS) directly to check or bring
 * about server-side state. setUp gives every test a freshly initialised manager, and signUp makes
 * a new random user each time, so no test depends on an account from another.
 */
package com.ld.sdk.account;

import static com.ld.sdk.account.LdTestSupport.await;
import static com.ld.sdk.account.LdTestSupport.initMgr;
import static com.ld.sdk.account.LdTestSupport.login;
import static com.ld.sdk.account.LdTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ld.sdk.UserAccountMgr;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.result.CouponBean;
import com.ld.sdk.account.api.result.CreateOrderBean;
import com.ld.sdk.account.api.result.LoginResultInfo;
import com.ld.sdk.account.api.result.OrderStatusBean;
import com.ld.sdk.account.api.result.PayConfBean;
import com.ld.sdk.account.api.result.PayOrderBean;
import com.ld.sdk.account.db.UserDataBase;
import com.ld.sdk.account.entry.info.GameRoleInfo;
import com.ld.sdk.account.entry.info.LdGamePayInfo;
import com.ld.sdk.account.entry.info.PayInfo;
import com.ld.sdk.account.entry.info.PayUrlBean;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.PayUrlCallback;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.statistics.StatisticsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.LdService;
import stubs.server.StubServer;

/**
 * The Robolectric runner supplies the Application context and the main looper that await idles to
 * deliver callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class LdAccountMgrTest {
    /**
     * Replaced before every test, because initMgr clears the singleton's instance field by
     * reflection, runs init and waits for its answer.
     */
    private LdAccountMgr mgr;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        mgr = initMgr();
    }

    @Test
    public void initLoadsTheServiceConfig() {
        // The loopback prefix shows productUrl came from the init answer rather than a default;
        // the contact list holds exactly one entry.
        assertTrue(mgr.getSdkConfig().productUrl.startsWith("http://127.0.0.1:18765/"));
        assertEquals(1, mgr.getSdkConfig().contactUs.size());
    }

    @Test
    public void callsBeforeInitTakeTheFailurePath() throws Exception {
        // freshMgr clears the singleton but never calls init, so every call below runs on an
        // uninitialised manager.
        LdAccountMgr fresh = LdTestSupport.freshMgr();
        AtomicReference<String> signIn = new AtomicReference<>();
        fresh.login("a", "b", login(signIn));
        assertEquals("fail:(-1123)", await(signIn));
        AtomicReference<Optional<List<PayConfBean.DataBean>>> conf = new AtomicReference<>();
        // The null list is wrapped in an Optional because await waits for a non-null value;
        // storing a bare null would end in a "no answer" assertion.
        fresh.getPayConfList(list -> conf.set(Optional.ofNullable(list)));
        assertFalse(await(conf).isPresent());
        // With no init, the config was never loaded, so its productUrl stays null.
        assertNull(fresh.getSdkConfig().productUrl);
    }

    @Test
    public void signUpSignInAndTheirFailures() {
        String name = signUp(mgr);
        String userId = mgr.getUserId();
        assertNotNull(userId);
        assertTrue(UserAccountMgr.getInstance().isLogin());
        // The new account is saved on the device twice: in the AccountFileSystem user list and as
        // a session in UserDataBase under the same name.
        assertEquals(name, AccountFileSystem.getInstance().getUsers(context).get(0).username);
        assertEquals(userId, UserDataBase.getInstance(context).getSessionByUserName(name).ldUserId);

        AtomicReference<String> result = new AtomicReference<>();
        mgr.login(name, "wrong", login(result));
        assertEquals("fail:wrong account or password", await(result));
        // Clearing the reference makes await wait for the next answer instead of returning the
        // previous failure at once.
        result.set(null);
        mgr.login(name, "pw", login(result));
        // Only the "ok:userId:" prefix is checked; the token after it varies.
        assertTrue(await(result).startsWith("ok:" + userId + ":"));
        assertEquals(name, mgr.getCurSession().userName);
    }

    @Test
    public void autoLoginUsesTheSavedSessionUntilLogout() throws Exception {
        String name = signUp(mgr);
        String userId = mgr.getUserId();
        // A second initMgr acts like an app restart: a new manager with no current session, but
        // the same device storage holding the saved session.
        LdAccountMgr restarted = initMgr();
        assertNull(restarted.getCurSession());
        AtomicReference<String> result = new AtomicReference<>();
        // A null name makes autoLogin use the session saved by the earlier sign-up.
        restarted.autoLogin(null, login(result));
        assertTrue(await(result).startsWith("ok:" + userId + ":"));

        String sessionId = restarted.getCurSession().sessionId;
        restarted.logOutLogin(false);
        assertNull(restarted.getCurSession());
        // the logout request is sent in the background: wait until the service has taken it
        for (int i = 0; i < 100 && stubs.server.LdService.SESSIONS.containsKey(sessionId); i++) {
            Thread.sleep(50);
        }
        result.set(null);
        restarted.autoLogin(name, login(result));
        // The saved session is still on the device, but the service has dropped it, so autoLogin
        // is refused.
        assertEquals("fail:session expired", await(result));
    }

    @Test
    public void logOutTellsTheGameOnlyWhenAsked() {
        // Starts as "" and each onLogout appends "logout;", so both a missing call and a repeated
        // call show up in the final value.
        AtomicReference<String> events = new AtomicReference<>("");
        // The listener is set on the shared UserAccountMgr singleton, so it is cleared again at
        // the end of the test.
        UserAccountMgr.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void onSuccess(String userId, String token, String userName) {
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onLogout() {
                events.set(events.get() + "logout;");
            }
        });
        signUp(mgr);
        mgr.logOutLogin(false);
        // With false, the game's onLogout is not called.
        assertEquals("", events.get());
        // A second sign-up is needed because the previous logout ended the session.
        signUp(mgr);
        mgr.logOutLogin(true);
        assertEquals("logout;", events.get());
        assertFalse(UserAccountMgr.getInstance().isLogin());
        UserAccountMgr.getInstance().setLoginListener(null);
    }

    @Test
    public void notifyResultSendsItsCodeToTheAccountCentre() {
        AtomicReference<Object> tag = new AtomicReference<>();
        // The page listener gets a View whose tag carries the result code.
        UserAccountMgr.getInstance().setPageListener(v -> tag.set(v.getTag()));
        UserAccountMgr.getInstance().notifyResult(20000);
        UserAccountMgr.getInstance().setPageListener(null);
        // Checked after the listener is cleared, with no await, so the test relies on notifyResult
        // delivering the tag before it returns.
        assertEquals(20000, tag.get());
    }

    @Test
    public void coinRechargeOrderIsUnpaidUntilPaidThenCreditsTheWallet() {
        signUp(mgr);
        AtomicReference<Optional<Integer>> wallet = new AtomicReference<>();
        mgr.getUserWallet(true, coins -> wallet.set(Optional.ofNullable(coins)));
        // A new account's wallet starts at 0 coins.
        assertEquals(Integer.valueOf(0), await(wallet).get());

        AtomicReference<List<PayConfBean.DataBean>> conf = new AtomicReference<>();
        mgr.getPayConfList(conf::set);
        // The first product of the first pay config supplies every field of the order below.
        PayConfBean.DataBean.PayChannelProductVosBean product = await(conf).get(0).payChannelProductVos.get(0);
        PayInfo info = new PayInfo();
        info.payChannelConfId = product.payChannelConfigVos.get(0).id;
        info.payCurrency = product.currency;
        info.productName = "pay ldbit";
        info.productId = product.id;
        info.regionCode = product.countryCode;
        AtomicReference<Object> order = new AtomicReference<>();
        mgr.createOrder(info, payUrl(order));
        PayUrlBean url = (PayUrlBean) await(order);
        // The payment URL returned for the order contains its order id.
        assertTrue(url.payUrl.contains(url.orderId));

        assertEquals("UNPAID", query(url.orderId).data.orderStatus);
        // Marks the order paid directly in the service's order map, as a payment made outside the
        // SDK would.
        LdService.ORDERS.get(url.orderId).status = "SUCCESS";
        assertEquals("SUCCESS", query(url.orderId).data.orderStatus);
        wallet.set(null);
        mgr.getUserWallet(true, coins -> wallet.set(Optional.ofNullable(coins)));
        // One paid order credits exactly that product's coin count, so the wallet goes from 0 to
        // product.coin.
        assertEquals(Integer.valueOf(product.coin), await(wallet).get());
    }

    @Test
    public void gamePayOrderThroughAChosenChannel() {
        signUp(mgr);
        LdGamePayInfo info = new LdGamePayInfo();
        info.cpOrderId = "cp-1";
        info.currencyType = "USD";
        info.commodityPrice = 6;
        AtomicReference<CreateOrderBean> created = new AtomicReference<>();
        mgr.createGameOrder(info, created::set);
        CreateOrderBean order = await(created);
        assertTrue(order.isSuccess());
        PayConfBean.DataBean.PayChannelProductVosBean item = order.data.payConfigVos.get(0).payChannelProductVos.get(0);
        // The channel product offered for the game order carries its price of 6 exactly, with a
        // delta of 0.
        assertEquals(6.0, item.price, 0);

        AtomicReference<PayOrderBean> paid = new AtomicReference<>();
        // Paying through the first channel returns the same order id, yet the order stays UNPAID,
        // so this step only starts the payment.
        mgr.payGameOrder(order.data.orderId, item.payChannelConfigVos.get(0), paid::set);
        assertTrue(await(paid).isSuccess());
        assertEquals(order.data.orderId, paid.get().data.orderId);
        assertEquals("UNPAID", query(order.data.orderId).data.orderStatus);
    }

    @Test
    public void accountCallsWhenSignedIn() {
        signUp(mgr);
        AtomicReference<String> bind = new AtomicReference<>();
        mgr.bindGoogle("code", "me@gmail.com", (code, msg) -> bind.set(code + ""));
        // 1000 is the success code, and the manager then records the bound account in its current
        // session.
        assertEquals("1000", await(bind));
        assertEquals("me@gmail.com", mgr.getCurSession().googleAccount);

        AtomicReference<LoginResultInfo> info = new AtomicReference<>();
        mgr.getUserInfo(info::set);
        assertEquals("me@gmail.com", await(info).googleAccount);
        AtomicReference<List<CouponBean>> coupons = new AtomicReference<>();
        mgr.getCouponList(coupons::set);
        // The signed-in user gets two coupons from the service.
        assertEquals(2, await(coupons).size());

        GameRoleInfo role = new GameRoleInfo();
        role.serverId = "23";
        role.roleId = "r1";
        AtomicReference<String> entry = new AtomicReference<>();
        // The role is sent with server "23" and role "r1"; the callback's first argument reports
        // success.
        mgr.enterGame(role, (ok, msg) -> entry.set(ok + ""));
        assertEquals("true", await(entry));
    }

    @Test
    public void accountCallsWhenSignedOutFail() {
        AtomicReference<Optional<Object>> answer = new AtomicReference<>();
        // With no sign-in, each getter answers null, wrapped in an Optional so await still
        // returns.
        mgr.getUserWallet(true, coins -> answer.set(Optional.ofNullable(coins)));
        assertFalse(await(answer).isPresent());
        answer.set(null);
        mgr.getUserInfo(info -> answer.set(Optional.ofNullable(info)));
        assertFalse(await(answer).isPresent());
        answer.set(null);
        mgr.getCouponList(list -> answer.set(Optional.ofNullable(list)));
        assertFalse(await(answer).isPresent());
        AtomicReference<String> bind = new AtomicReference<>();
        mgr.bindGoogle("code", "me@gmail.com", (code, msg) -> bind.set(code + ":" + msg));
        assertEquals("1002:not signed in", await(bind));
        AtomicReference<CreateOrderBean> created = new AtomicReference<>();
        mgr.createGameOrder(new LdGamePayInfo(), created::set);
        // Game orders report the manager's CODE_NOT_LOGIN constant in the bean's code instead of
        // calling a failure message.
        assertEquals(LdAccountMgr.CODE_NOT_LOGIN, await(created).code);
    }

    @Test
    public void noAnswerFromTheServiceReachesTheFailurePath() throws Exception {
        signUp(mgr);
        // Stopping the service leaves every request without an answer; the finally block starts it
        // again for later tests.
        StubServer.stop();
        try {
            AtomicReference<Optional<OrderStatusBean>> status = new AtomicReference<>();
            mgr.queryOrder("x", bean -> status.set(Optional.ofNullable(bean)));
            // A query with no answer hands null to the callback.
            assertFalse(await(status).isPresent());
            AtomicReference<Object> order = new AtomicReference<>();
            mgr.createOrder(new PayInfo(), payUrl(order));
            assertEquals("Network error, please try again", await(order));
            AtomicReference<String> init = new AtomicReference<>();
            // Init on a fresh manager also ends in onError with the same network message.
            LdTestSupport.freshMgr().init(context, new InitCallBack() {
                @Override
                public void onSuccess() {
                    init.set("ok");
                }

                @Override
                public void onError(String msg) {
                    init.set(msg);
                }
            });
            assertEquals("Network error, please try again", await(init));
        } finally {
            StubServer.start();
        }
        // an answer code is a code, not a string resource id
        LdToastUitl.ToastMessage(context, LdAccountMgr.CODE_NO_ANSWER);
        // ShadowToast records the text of the last toast, so the code must resolve to the network
        // message.
        assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statisticsEventsReachTheService() throws Exception {
        StatisticsManager.getInstance().reportSelectAmount("600");
        // Polls for at most 500 × 10 ms = 5 s, because the event reaches the service in the
        // background.
        for (int i = 0; i < 500 && LdService.EVENTS.stream().noneMatch(e -> "600".equals(e.get("amount"))); i++) {
            Thread.sleep(10);
        }
        // The event must carry both its name and the selected amount.
        assertTrue(LdService.EVENTS.stream().anyMatch(e -> "selectAmount".equals(e.get("event")) && "600".equals(e.get("amount"))));
    }

    /**
     * Blocks through await until the order status arrives; a null answer fails with "no answer".
     */
    private OrderStatusBean query(String orderId) {
        AtomicReference<OrderStatusBean> status = new AtomicReference<>();
        mgr.queryOrder(orderId, status::set);
        return await(status);
    }

    /**
     * Success stores the PayUrlBean and failure stores the message String, so callers either cast
     * the result or compare it with text.
     */
    private static PayUrlCallback payUrl(AtomicReference<Object> result) {
        return new PayUrlCallback() {
            @Override
            public void success(PayUrlBean url) {
                result.set(url);
            }

            @Override
            public void fail(String msg) {
                result.set(msg);
            }
        };
    }
}
