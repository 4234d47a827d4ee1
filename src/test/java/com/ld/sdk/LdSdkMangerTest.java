/*
 * Robolectric tests that drive LdSdkManger and LdAccountMgr end to end against StubServer. The
 * server is started once for the class, and its LdService maps are read and edited directly to
 * check or set server state. Each test starts with a fresh activity, a successful init and a
 * random user name. tearDown closes account-centre dialogs, signs out and releases the SDK, so
 * tests do not share a session. Results arrive on the main looper, so tests wait with waitFor,
 * which idles that looper between polls. Login listener events are collected as strings in events
 * and checked by position.
 */
package com.ld.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.entry.info.GameRoleInfo;
import com.ld.sdk.account.entry.info.LdGamePayInfo;
import com.ld.sdk.account.listener.LoginCallback;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.entry.info.PayInfo;
import com.ld.sdk.account.entry.info.PayUrlBean;
import com.ld.sdk.account.listener.PayUrlCallback;
import com.ld.sdk.account.ui.accountview.BindEmailView;
import com.ld.sdk.account.ui.accountview.ChangePasswordView;
import com.ld.sdk.account.ui.accountview.MyInfoView;
import com.ld.sdk.account.ui.accountview.RechargeCoinView;
import com.ld.sdk.account.ui.dlg.AccountCenterDialog;
import com.ld.sdk.account.ui.dlg.BaseDialog;
import com.ld.sdk.common.util.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import stubs.server.LdService;
import stubs.server.StubServer;

/** The LD SDK's entries through LdSdkManger and the local implementation, against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class LdSdkMangerTest {
    /**
     * One string per listener call in arrival order, such as "success u1a2b3c4d", "error <msg>" or
     * "logout". Tests read it by index, so the first event of a test is at index 0.
     */
    final List<String> events = new ArrayList<>();
    final LoginListener listener = new LoginListener() {
        @Override
        public void onSuccess(String userId, String token, String userName) {
            events.add("success " + userName);
        }

        @Override
        public void onError(String msg) {
            events.add("error " + msg);
        }

        @Override
        public void onLogout() {
            events.add("logout");
        }
    };
    Activity activity;
    /**
     * "u" plus the first 8 characters of a random UUID, e.g. "u3f9c0a12". A fresh name per test
     * keeps its account apart from the others in LdService.ACCOUNTS, which lives as long as the
     * server.
     */
    String user;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An array so that the anonymous callback can set it; onError leaves it false, and waitFor
        // then fails after its time limit.
        final boolean[] ok = new boolean[1];
        LdSdkManger.getInstance().init(activity, new InitCallBack() {
            @Override
            public void onSuccess() {
                ok[0] = true;
            }

            @Override
            public void onError(String msg) {
            }
        });
        waitFor(() -> ok[0]);
        user = "u" + UUID.randomUUID().toString().substring(0, 8);
    }

    @After
    public void tearDown() {
        AccountCenterDialog.closeAll();
        LdAccountMgr.getInstance().logOutLogin(false);
        LdSdkManger.getInstance().DoRelease(activity);
    }

    /**
     * Polls up to 500 times with a 20 ms sleep, about 10 seconds, and idles the main looper each
     * round so posted callbacks run. A final idle and check follow, and an exception from the
     * condition or the sleep is wrapped in an AssertionError.
     */
    static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500 && !condition.call(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            ShadowLooper.idleMainLooper();
            assertTrue(condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in through LdSdkManger's sign-in screen. */
    ActivityController<LoginActivity> signInOnScreen(String password) {
        // The login screen is started as an activity, not shown as a dialog. Robolectric only
        // records the intent, so the test builds LoginActivity from it and fills in the fields
        // itself.
        LdSdkManger.getInstance().showLoginView(activity, listener);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        LoginActivity screen = controller.get();
        ((EditText) screen.findViewById(id("login_account_et"))).setText(user);
        ((EditText) screen.findViewById(id("login_password_et"))).setText(password);
        screen.findViewById(id("login_btn")).performClick();
        // Waits for the first listener event, whether success or error.
        waitFor(() -> !events.isEmpty());
        return controller;
    }

    /**
     * Signs in without the screen, using password "pw"; a failure is ignored, so waitFor times out
     * instead.
     */
    void signIn() {
        final boolean[] done = new boolean[1];
        LdAccountMgr.getInstance().login(user, "pw", new LoginCallback() {
            @Override
            public void success(String userId, String token, String userName) {
                done[0] = true;
            }

            @Override
            public void fail(String msg) {
            }
        });
        waitFor(() -> done[0]);
    }

    int id(String name) {
        // getIdentifier returns 0 for an unknown name, and findViewById(0) then gives null, so a
        // renamed id shows up as a NullPointerException.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    AccountCenterDialog openCentreFromFloatEntry() {
        // onResume is what adds the float entry, which is found by FLOAT_TAG on the decor view;
        // idling after the click lets the centre dialog show.
        LdSdkManger.getInstance().onResume(activity);
        View entry = activity.getWindow().getDecorView().findViewWithTag(FallbackSdkApi.FLOAT_TAG);
        entry.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AccountCenterDialog && dialog.isShowing());
        return (AccountCenterDialog) dialog;
    }

    static View stackTop(Dialog centre) {
        FrameLayout stack = centre.findViewById(centre.getContext().getResources()
                .getIdentifier("center_stack_layout", "id", centre.getContext().getPackageName()));
        // Index 0 of center_stack_layout is taken as the open page; null means the stack is hidden
        // or empty, i.e. the centre's main page is showing.
        return stack.getVisibility() == View.VISIBLE && stack.getChildCount() > 0 ? stack.getChildAt(0) : null;
    }

    @Test
    public void signInAndSignOutReachTheLoginListener() {
        ActivityController<LoginActivity> screen = signInOnScreen("pw");
        assertEquals("success " + user, events.get(0));
        assertTrue(screen.get().isFinishing());
        // The account manager's user id must match the one StubServer stored for this user.
        assertEquals(LdService.ACCOUNTS.get(user).userId, LdAccountMgr.getInstance().getUserId());

        AccountCenterDialog centre = openCentreFromFloatEntry();
        // Signing out from the centre is expected to report logout, clear the session, close the
        // centre and remove the float entry.
        centre.findViewById(id("exit_login_layout")).performClick();
        assertEquals("logout", events.get(1));
        assertNull(LdAccountMgr.getInstance().getCurSession());
        assertFalse(centre.isShowing());
        assertNull(activity.getWindow().getDecorView().findViewWithTag(FallbackSdkApi.FLOAT_TAG));
    }

    @Test
    public void signInWithAWrongPasswordReportsTheError() {
        // Signs in once with "pw" and out again, so the screen's "wrong" attempt is made against
        // an account that has already used "pw".
        signIn();
        LdAccountMgr.getInstance().logOutLogin(false);
        ActivityController<LoginActivity> screen = signInOnScreen("wrong");
        assertTrue(events.get(0).startsWith("error "));
        // On an error the screen stays open and no session is kept.
        assertFalse(screen.get().isFinishing());
        assertNull(LdAccountMgr.getInstance().getCurSession());
    }

    @Test
    public void autoLoginUsesTheSavedSessionElseShowsTheScreen() {
        LdSdkManger.getInstance().autoLogin(activity, listener);
        // peekNextStartedActivity leaves the intent in place, so the next line can consume it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(events.isEmpty());

        // With a saved session, autoLogin reports success straight away and starts no screen, so
        // no intent is left.
        signIn();
        LdSdkManger.getInstance().autoLogin(activity, listener);
        waitFor(() -> !events.isEmpty());
        assertEquals("success " + user, events.get(0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void enterGameReportsTheRole() {
        GameRoleInfo role = new GameRoleInfo();
        role.serverId = "23";
        role.roleId = "r-" + user;
        final List<String> answers = new ArrayList<>();
        // Before sign-in the answer is false; after it, the same role is answered true and is
        // recorded by the server with the signed-in user id.
        LdSdkManger.getInstance().enterGame(activity, role, (ok, msg) -> answers.add("" + ok));
        waitFor(() -> answers.size() == 1);
        signIn();
        LdSdkManger.getInstance().enterGame(activity, role, (ok, msg) -> answers.add("" + ok));
        waitFor(() -> answers.size() == 2);
        assertEquals("[false, true]", answers.toString());
        assertTrue(LdService.ROLES.stream().anyMatch(r -> role.roleId.equals(r.get("roleId")) && LdAccountMgr.getInstance().getUserId().equals(r.get("userId"))));
    }

    @Test
    public void floatEntryOpensTheCentreAndItsRechargePage() {
        LdSdkManger.getInstance().onResume(activity);
        // Without a session, onResume shows no float entry.
        assertNull(activity.getWindow().getDecorView().findViewWithTag(FallbackSdkApi.FLOAT_TAG));
        signIn();
        AccountCenterDialog centre = openCentreFromFloatEntry();
        TextView coins = centre.findViewById(id("ld_coin_tv"));
        // The balance is loaded after the centre opens, so the test waits for the initial 0.
        waitFor(() -> "0".equals(coins.getText().toString()));
        centre.findViewById(id("recharge_btn")).performClick();
        assertTrue(stackTop(centre) instanceof RechargeCoinView);
        // The coupon arrives after the page is pushed, so the coupon name view is awaited before
        // the discount is read.
        waitFor(() -> centre.findViewById(id("coupon_name_tv")) != null);
        // the stand-in's first coupon leaves 0.6 to pay
        assertEquals("40%OFF", ((TextView) centre.findViewById(id("discount_tv"))).getText().toString());

        // the recharge page's success click (tag 3000) returns with the coins refreshed
        LdService.ACCOUNTS.get(user).coins = 60;
        // A bare view carrying the tag, with the centre as its listener, is enough for the click;
        // setTag(3000) stores an Integer.
        View paid = new View(activity);
        paid.setTag(3000);
        paid.setOnClickListener(centre);
        paid.performClick();
        // The click pops the recharge page at once; the new balance, set on the server just
        // before, arrives later.
        assertNull(stackTop(centre));
        waitFor(() -> "60".equals(coins.getText().toString()));

        // onPause removes the float entry again.
        LdSdkManger.getInstance().onPause(activity);
        assertNull(activity.getWindow().getDecorView().findViewWithTag(FallbackSdkApi.FLOAT_TAG));
    }

    @Test
    public void exitViewAnswersThroughTheCallback() {
        final List<String> answers = new ArrayList<>();
        ExitCallBack callBack = new ExitCallBack() {
            @Override
            public void onExit() {
                answers.add("exit");
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }
        };
        LdSdkManger.getInstance().showExitView(activity, callBack);
        BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        // leftView answers cancel and dismisses the dialog; rightView, on a second dialog, answers
        // exit, which gives [cancel, exit].
        dialog.leftView.performClick();
        assertFalse(dialog.isShowing());
        LdSdkManger.getInstance().showExitView(activity, callBack);
        ((BaseDialog) ShadowDialog.getLatestDialog()).rightView.performClick();
        assertEquals("[cancel, exit]", answers.toString());
    }

    @Test
    public void jumpOpensPagesAndLinks() {
        signIn();
        // jumpPage opens the centre with the recharge page already on its stack.
        LdSdkManger.getInstance().jumpPage(activity, AccountCenterDialog.PAGE_RECHARGE, 0);
        assertTrue(stackTop(ShadowDialog.getLatestDialog()) instanceof RechargeCoinView);

        // A web-view jump is expected to open a dialog whose container holds exactly one child
        // after the looper idles.
        CommonUtil.jump(activity, CommonUtil.JUMP_TYPE_WEB_VIEW, "http://127.0.0.1:18765/ld/payPage?orderId=x");
        Dialog web = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        LinearLayout container = web.findViewById(id("web_container_layout"));
        assertTrue(web.isShowing());
        assertEquals(1, container.getChildCount());

        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // nothing handles, so the browser jump to a scheme no app handles falls back to a hint
        // dialog.
        shadowOf(activity.getApplication()).checkActivities(true);
        CommonUtil.jump(activity, CommonUtil.JUMP_TYPE_BROWSER, "line://ti/p/x");
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) hint.findViewById(id("hint_content_tv"))).getText().toString().contains("Line"));
    }

    @Test
    public void signInShowsTheSessionNotices() {
        signInOnScreen("pw");
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // Signing in on the screen is expected to bring up a notice dialog with this title.
        assertEquals("Server maintenance", ((TextView) notice.findViewById(id("title_name"))).getText().toString());
    }

    @Test
    public void googleBindPageAnswersTheCentre() {
        signIn();
        AccountCenterDialog centre = openCentreFromFloatEntry();
        centre.findViewById(id("google_account_layout")).performClick();
        // a second tap, before the page shows, registers a second receiver
        centre.findViewById(id("google_account_layout")).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The tap starts LoginActivity on the page with id 10004 rather than opening a page in the
        // centre.
        assertEquals(10004, intent.getIntExtra("pageId", 0));
        ActivityController<LoginActivity> page = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        // The page shows an AlertDialog whose view is the EditText for the account address.
        android.app.AlertDialog google = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(google).getView()).setText("player@gmail.com");
        google.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.get().isFinishing());
        // Binding updates the session only after the positive button, so it is awaited; the server
        // record and the centre's masked status are then checked.
        waitFor(() -> "player@gmail.com".equals(LdAccountMgr.getInstance().getCurSession().googleAccount));
        assertEquals("player@gmail.com", LdService.ACCOUNTS.get(user).googleAccount);
        assertEquals(CommonUtil.maskString("player@gmail.com"),
                ((TextView) centre.findViewById(id("google_account_status_tv"))).getText().toString());
    }

    @Test
    public void chargeViewsRechargeLinkCancelsAndOpensTheRechargePage() {
        signIn();
        final List<String> answers = new ArrayList<>();
        LdGamePayInfo info = new LdGamePayInfo();
        info.tradeName = "gems";
        LdSdkManger.getInstance().showChargeView(activity, info, new PayCallback() {
            @Override
            public void paySuccess(String userId, String orderId, String info) {
                answers.add("success");
            }

            @Override
            public void payFail(String msg) {
                answers.add("fail");
            }

            @Override
            public void payCancel() {
                answers.add("cancel");
            }
        });
        Dialog pay = ShadowDialog.getLatestDialog();
        // The recharge link is expected to end the payment with only payCancel, then open the
        // centre on its recharge page.
        pay.findViewById(id("recharge_tv")).performClick();
        assertEquals("[cancel]", answers.toString());
        assertTrue(stackTop(ShadowDialog.getLatestDialog()) instanceof RechargeCoinView);
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void myInfoShowsTheSignedInAccount() {
        signIn();
        AccountCenterDialog centre = openCentreFromFloatEntry();
        centre.findViewById(id("my_info_layout")).performClick();
        View page = stackTop(centre);
        assertTrue(page instanceof MyInfoView);
        // Once the account info loads, the user name line ends with ": " and the name, and the id
        // line must match the server's user id.
        waitFor(() -> text(page, id("info_user_name_tv")).endsWith(": " + user));
        assertTrue(text(page, id("info_ld_id_tv")).endsWith(": " + LdService.ACCOUNTS.get(user).userId));
    }

    @Test
    public void bindEmailRefusesAnAddressWithoutAtThenShowsTheBoundOneMasked() {
        signIn();
        AccountCenterDialog centre = openCentreFromFloatEntry();
        centre.findViewById(id("email_layout")).performClick();
        View page = stackTop(centre);
        assertTrue(page instanceof BindEmailView);
        EditText address = page.findViewById(id("bind_email_et"));
        address.setText("no-at-sign");
        page.findViewById(id("bind_email_btn")).performClick();
        // An address with no @ is refused with a toast, and the page stays on top.
        waitFor(() -> "invalid e-mail address".equals(ShadowToast.getTextOfLatestToast()));
        assertSame(page, stackTop(centre));

        address.setText("ann@example.org");
        page.findViewById(id("bind_email_btn")).performClick();
        // A valid address closes the page once it is bound; the centre then shows the address
        // masked and the eye icon visible.
        waitFor(() -> stackTop(centre) == null);
        assertEquals("ann@example.org", LdService.ACCOUNTS.get(user).email);
        assertEquals(CommonUtil.maskString("ann@example.org"), ((TextView) centre.findViewById(id("email_status_tv"))).getText().toString());
        assertEquals(View.VISIBLE, centre.findViewById(id("email_eye_img")).getVisibility());
    }

    @Test
    public void changePasswordNeedsTheCurrentOneAndThenRefusesTheOld() {
        signIn();
        AccountCenterDialog centre = openCentreFromFloatEntry();
        centre.findViewById(id("reset_password_layout")).performClick();
        View page = stackTop(centre);
        assertTrue(page instanceof ChangePasswordView);
        ((EditText) page.findViewById(id("old_password_et"))).setText("wrong");
        ((EditText) page.findViewById(id("new_password_et"))).setText("pw2");
        page.findViewById(id("change_password_btn")).performClick();
        // A wrong current password gets this toast and leaves the page open.
        waitFor(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertSame(page, stackTop(centre));

        ((EditText) page.findViewById(id("old_password_et"))).setText("pw");
        page.findViewById(id("change_password_btn")).performClick();
        waitFor(() -> stackTop(centre) == null);
        // After the change, signing in on the screen with the old "pw" must fail and keep the
        // screen open.
        LdAccountMgr.getInstance().logOutLogin(false);
        ActivityController<LoginActivity> screen = signInOnScreen("pw");
        assertTrue(events.get(0).startsWith("error "));
        assertFalse(screen.get().isFinishing());
    }

    @Test
    public void orderRecordsListTheOrdersNewestFirst() {
        signIn();
        AccountCenterDialog centre = openCentreFromFloatEntry();
        centre.findViewById(id("order_record_layout")).performClick();
        View empty = stackTop(centre);
        // With no orders the page shows its empty text; the back button returns to the centre's
        // main page before any orders are made.
        waitFor(() -> empty.findViewById(id("no_order_tv")).getVisibility() == View.VISIBLE);
        centre.findViewById(id("center_back_img")).performClick();

        final List<String> orders = new ArrayList<>();
        PayInfo coins = new PayInfo();
        coins.payChannelConfId = 1;
        coins.payCurrency = "USD";
        coins.productId = 101;
        coins.regionCode = "US";
        LdAccountMgr.getInstance().createOrder(coins, new PayUrlCallback() {
            @Override
            public void success(PayUrlBean bean) {
                orders.add(bean.orderId);
            }

            @Override
            public void fail(String msg) {
            }
        });
        waitFor(() -> orders.size() == 1);
        // Marks the first order as paid directly in the server's map.
        LdService.ORDERS.get(orders.get(0)).status = "SUCCESS";
        LdGamePayInfo item = new LdGamePayInfo();
        item.cpOrderId = "cp-" + user;
        item.commodityPrice = 5;
        // A game order for 5 with the user's cp order id; its callback adds the new order id as
        // the second entry.
        LdAccountMgr.getInstance().createGameOrder(item, bean -> orders.add(bean.data.orderId));
        waitFor(() -> orders.size() == 2);

        centre.findViewById(id("order_record_layout")).performClick();
        LinearLayout list = stackTop(centre).findViewById(id("order_list_layout"));
        // Three children are expected: index 0 hidden, then the newer game order, then the older
        // recharge order, each shown as id, content and status.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(View.GONE, list.getChildAt(0).getVisibility());
        View game = list.getChildAt(1);
        assertEquals(orders.get(1) + " cp-" + user + " UNPAID",
                text(game, id("order_id_tv")) + " " + text(game, id("order_content_tv")) + " " + text(game, id("order_status_tv")));
        View recharge = list.getChildAt(2);
        assertEquals(orders.get(0) + " 100 LD coins SUCCESS",
                text(recharge, id("order_id_tv")) + " " + text(recharge, id("order_content_tv")) + " " + text(recharge, id("order_status_tv")));
    }
}
