/*
 * Tests PayBaseDialog from item confirmation through order creation, pay-mode choice and order
 * polling to the result the game's PayCallback receives, with LdService holding the orders. It
 * also provides the static helpers that other page tests import: signedIn, waitFor, view, click
 * and advance. Network answers arrive on other threads while Robolectric's main looper stays
 * paused, so waitFor alternates between idling the looper and sleeping, and advance moves the
 * looper's clock to fire delayed polls. Each test keeps the callback's outcome in result as one
 * string, so one assertion checks both the kind of outcome and its data.
 */
package com.ld.sdk.account.ui.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.LdTestSupport;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.entry.info.LdGamePayInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.server.LdService;

/** Game pay: PayBaseDialog as FallbackSdkApi.showChargeView opens it, against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class PayBaseDialogTest {
    Activity activity;
    /** What the game's PayCallback heard: "success:userId:orderId", "fail:msg" or "cancel". */
    String result;
    /**
     * Each callback method overwrites result, so only the most recent outcome is kept.
     */
    final PayCallback callback = new PayCallback() {
        @Override
        public void paySuccess(String userId, String orderId, String time) {
            result = "success:" + userId + ":" + orderId;
        }

        @Override
        public void payFail(String msg) {
            result = "fail:" + msg;
        }

        @Override
        public void payCancel() {
            result = "cancel";
        }
    };

    /** Starts the stand-in and signs a new user in with a fresh LdAccountMgr. */
    public static Activity signedIn() throws Exception {
        // initMgr builds a fresh LdAccountMgr and signUp registers a new user with it; the
        // activity is created only after that.
        LdTestSupport.signUp(LdTestSupport.initMgr());
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Idles the main looper until condition holds (HTTP answers come from other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds of wall-clock time, not looper time, because the answers
        // being waited for come from real threads.
        long end = System.currentTimeMillis() + 10000;
        // Idles once before the first check, so work already posted to the main looper can satisfy
        // the condition without any sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Short sleeps let background threads finish and post their results, and each pass
            // idles again to run what they posted.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static View view(Dialog dialog, String id) {
        // Resolves the id by name in the dialog's context package and searches the dialog's own
        // views.
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName()));
    }

    static void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
        // Idling after the click runs whatever the click posted, so assertions straight after it
        // see the effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void advance(long seconds) {
        // idleFor moves the paused main looper's clock forward and runs delayed tasks due in that
        // span, such as order polls scheduled seconds ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Before
    public void setUp() throws Exception {
        activity = signedIn();
    }

    /** Opens the dialog for a game item at price, confirms it and waits for the order's pay modes. */
    PayBaseDialog openAndCreateOrder(long price) throws Exception {
        LdGamePayInfo info = new LdGamePayInfo();
        info.cpUserId = "cp1";
        // nanoTime gives every call a different cp order id, so repeated orders never share one.
        info.cpOrderId = "cp-" + System.nanoTime();
        info.tradeName = "60 gems";
        info.productId = "gems60";
        info.currencyType = "USD";
        // The rejected-order test passes 0 here and gets a fail dialog instead of pay modes.
        info.commodityPrice = price;
        info.commodityUrl = "";
        PayBaseDialog dialog = new PayBaseDialog(activity, info, callback);
        dialog.show();
        // confirm_btn creates the order; its pay modes arrive later, which pay waits for through
        // pay_btn's visibility.
        click(dialog, "confirm_btn");
        return dialog;
    }

    /** Chooses mode (0: web pay, 1: outside link in the stand-in's data), pays and waits for the pay page. */
    static Dialog pay(PayBaseDialog dialog, int mode) throws Exception {
        final View payBtn = view(dialog, "pay_btn");
        // The order call may still be in flight, so the mode is chosen only once pay_btn is
        // visible.
        waitFor(() -> payBtn.getVisibility() == View.VISIBLE);
        ((ListView) view(dialog, "pay_mode_list")).performItemClick(null, mode, mode);
        // The dialog showing before the click is kept so the wait ends only when a new dialog
        // appears, not on the still-open PayBaseDialog.
        final Dialog before = ShadowDialog.getLatestDialog();
        payBtn.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void gamePayInAChosenAreaEndsInPaySuccessOnceTheOrderIsPaid() throws Exception {
        PayBaseDialog dialog = openAndCreateOrder(499);
        waitFor(() -> view(dialog, "pay_btn").getVisibility() == View.VISIBLE);
        // area_layout shows the area list inside the same dialog; picking index 1 returns to
        // pay_layout with Japan as the area.
        click(dialog, "area_layout");
        assertEquals(View.VISIBLE, view(dialog, "country_area_layout").getVisibility());
        ((ListView) view(dialog, "country_area_listview")).performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, view(dialog, "pay_layout").getVisibility());
        assertEquals("Japan", ((TextView) view(dialog, "area_tv")).getText().toString());

        Dialog web = pay(dialog, 0);
        assertTrue(web instanceof PayDialog && web.isShowing());
        String orderId = dialog.orderId;
        // The web dialog loads the pay page for exactly this order.
        assertEquals("http://127.0.0.1:18765/ld/payPage?orderId=" + orderId,
                shadowOf((WebView) view(web, "pay_webview")).getLastLoadedUrl());
        // the first poll (3 s after paying) finds the order unpaid and polls again
        advance(3);
        // When the order is still unpaid, queryOrderRunnable is queued again on dialog.handler.
        waitFor(() -> dialog.handler.hasCallbacks(dialog.queryOrderRunnable));
        assertNull(result);

        // Marking the order paid lets the next poll, within two more seconds, call paySuccess with
        // the signed-in user id and close both dialogs.
        LdService.ORDERS.get(orderId).status = "SUCCESS";
        advance(2);
        waitFor(() -> result != null);
        assertEquals("success:" + LdAccountMgr.getInstance().getUserId() + ":" + orderId, result);
        assertFalse(dialog.isShowing());
        assertFalse(web.isShowing());
    }

    @Test
    public void outsideLinkPayShowsTheOrderAndItsCloseIconCancels() throws Exception {
        PayBaseDialog dialog = openAndCreateOrder(499);
        Dialog confirm = pay(dialog, 1);
        assertTrue(confirm instanceof GooglePayConfirmDialog);
        // The outside-link mode opens the pay page in an outside ACTION_VIEW activity and shows a
        // confirm dialog carrying the order id.
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1:18765/ld/payPage?orderId=" + dialog.orderId, link.getDataString());
        assertEquals(dialog.orderId, ((TextView) view(confirm, "order_id_tv")).getText().toString());

        // "I have paid" shows the checking note; 5 s on, with the order still unpaid, it says so
        click(confirm, "paid_btn");
        assertEquals(View.VISIBLE, view(confirm, "checking_layout").getVisibility());
        advance(5);
        assertEquals(activity.getString(activity.getResources().getIdentifier("ld_not_found_order_success_text", "string",
                activity.getPackageName())), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(confirm, "checking_layout").getVisibility());

        // Closing the confirm dialog counts as a cancel and also dismisses the PayBaseDialog under
        // it.
        click(confirm, "confirm_close_img");
        assertEquals("cancel", result);
        assertFalse(confirm.isShowing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void webPayHandsOtherLinksOutAndClosesOnlyOnASecondBackPress() throws Exception {
        PayBaseDialog dialog = openAndCreateOrder(499);
        Dialog web = pay(dialog, 0);
        WebView page = (WebView) view(web, "pay_webview");
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://127.0.0.1/next"));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "wallet://pay?order=1"));
        assertEquals("wallet://pay?order=1", shadowOf(activity).getNextStartedActivity().getDataString());
        // other keys go on to the pay page's focused view
        int[] typed = new int[1];
        // The key listener returns false, so the event still goes on after it is recorded.
        web.getCurrentFocus().setOnKeyListener((v, code, e) -> {
            typed[0] = code;
            return false;
        });
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertEquals(KeyEvent.KEYCODE_A, typed[0]);

        // A first back press, down and up, neither closes the pay page nor reports a result.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isShowing());
        assertNull(result);

        // On the second back press the down event alone cancels the payment and closes both
        // dialogs.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("cancel", result);
        assertFalse(web.isShowing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rejectedOrderShowsThePayFailDialogAndReportsPayFailOnItsAction() throws Exception {
        // With a zero price the order is rejected: PayBaseDialog closes and a BaseDialog shows the
        // description for code 1001.
        PayBaseDialog dialog = openAndCreateOrder(0);
        waitFor(() -> !dialog.isShowing());
        Dialog fail = ShadowDialog.getLatestDialog();
        assertTrue(fail instanceof BaseDialog && fail.isShowing());
        String text = ((BaseDialog) fail).contentView.getText().toString();
        assertEquals(LdAccountMgr.getInstance().byCodeGetDesc(1001), text);
        // No callback runs until the fail dialog's action is pressed, and then payFail receives
        // the text it showed.
        assertNull(result);

        click(fail, "tv_action");
        assertEquals("fail:" + text, result);
        assertFalse(fail.isShowing());
    }

    @Test
    public void failedOrderStatusEndsInPayFail() throws Exception {
        PayBaseDialog dialog = openAndCreateOrder(499);
        Dialog web = pay(dialog, 0);
        // A FAIL status found at the first poll closes both dialogs and shows a fail dialog whose
        // action reports "payment failed".
        LdService.ORDERS.get(dialog.orderId).status = "FAIL";
        advance(3);
        waitFor(() -> !dialog.isShowing());
        assertFalse(web.isShowing());
        Dialog fail = ShadowDialog.getLatestDialog();
        assertTrue(fail instanceof BaseDialog);
        click(fail, "tv_action");
        assertEquals("fail:payment failed", result);
    }
}
