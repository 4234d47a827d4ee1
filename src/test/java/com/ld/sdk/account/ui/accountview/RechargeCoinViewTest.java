/*
 * Drives RechargeCoinView, the coin recharge page, through area choice, amount choice, pay-mode
 * choice and order polling, while LdService answers its HTTP calls from other threads. Each test
 * starts from setUp, which signs a user in through PayBaseDialogTest.signedIn and waits for the
 * amount grid to fill. The listener handed to the page stores each clicked view's tag in tags,
 * which is how results are observed. pickAmount must run before charge, and charge waits for the
 * page's mOrderId before returning the latest dialog. Tests move polling on with the shared
 * advance and waitFor helpers and set an order's status in LdService.ORDERS to choose what the
 * next poll finds.
 */
package com.ld.sdk.account.ui.accountview;

import static com.ld.sdk.account.ui.dlg.PayBaseDialogTest.advance;
import static com.ld.sdk.account.ui.dlg.PayBaseDialogTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ld.sdk.account.ui.dlg.GooglePayConfirmDialog;
import com.ld.sdk.account.ui.dlg.PayBaseDialogTest;
import com.ld.sdk.account.ui.dlg.PayDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.LdService;

/** Coin recharge: RechargeCoinView against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class RechargeCoinViewTest {
    Activity activity;
    /** The tags the page fired at the account centre's shared listener. */
    final List<Object> tags = new ArrayList<>();
    RechargeCoinView page;

    @Before
    public void setUp() throws Exception {
        activity = PayBaseDialogTest.signedIn();
        // Only the tag of each view the page passes to the listener is kept, so results are
        // compared as tag values.
        page = new RechargeCoinView(activity, v -> tags.add(v.getTag()));
        final GridView grid = (GridView) find("customize_money");
        // Amounts load asynchronously; without this wait pickAmount could meet an empty adapter.
        waitFor(() -> grid.getAdapter().getCount() > 0);
    }

    View find(String id) {
        // Resolves the id by resource name in the activity's package and searches only the page's
        // own views, which works before the page is attached to any window.
        return page.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    String string(String name) {
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }

    /** Picks the first coin pack of the first area and goes on to the pay modes. */
    void pickAmount() {
        GridView grid = (GridView) find("customize_money");
        // Builds a fresh row for position 0 straight from the grid's adapter; clicking its
        // item_layout selects that pack in the adapter.
        View row = grid.getAdapter().getView(0, null, grid);
        row.findViewById(activity.getResources().getIdentifier("item_layout", "id", activity.getPackageName())).performClick();
        // Placing the order then reveals the pay-mode section, recharge_layout, as the first test
        // checks.
        find("place_order_btn").performClick();
    }

    /** Pays the picked amount by mode (0: web pay, 1: outside link) and waits for its dialog. */
    Dialog charge(int mode) throws Exception {
        ((ListView) find("recharge_mode_list")).performItemClick(null, mode, mode);
        find("charge_btn").performClick();
        // mOrderId turns non-null once the order exists, and only then is the latest dialog read,
        // so a caller that charges twice must clear it in between.
        waitFor(() -> page.mOrderId != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void paidRechargeInAPickedAreaIsReportedWithTag3000() throws Exception {
        assertEquals("United States", ((TextView) find("country_area_tv")).getText().toString());
        // The page is attached to the activity before the dropdown opens, since a PopupWindow has
        // to anchor to a view in a shown window.
        activity.setContentView(page);
        find("drop_down_layout").performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView areas = (ListView) popup.getContentView().findViewById(activity.getResources().getIdentifier("select_listview", "id", activity.getPackageName()));
        // Picking index 1 closes the popup, sends tags 1124 and then 1125 to the listener and
        // switches the area to Japan; the tags are cleared so only payment tags are checked
        // afterwards.
        areas.performItemClick(null, 1, 1);
        assertFalse(popup.isShowing());
        assertEquals(Arrays.asList(1124, 1125), tags);
        assertEquals("Japan", ((TextView) find("country_area_tv")).getText().toString());
        tags.clear();

        pickAmount();
        assertEquals(View.VISIBLE, find("recharge_layout").getVisibility());
        assertEquals("100", ((TextView) find("recharge_amount_tv")).getText().toString());
        Dialog web = charge(0);
        assertTrue(web instanceof PayDialog && web.isShowing());
        // unpaid at the first poll: polling goes on
        advance(3);
        // When the order is still unpaid, mRunnable is queued again on mWorkHandler, which shows
        // that polling goes on.
        waitFor(() -> page.mWorkHandler.hasCallbacks(page.mRunnable));
        assertTrue(tags.isEmpty());

        // Marking the order paid lets the next poll, within two more seconds, report tag 3000,
        // toast the success text and close the web dialog.
        LdService.ORDERS.get(page.mOrderId).status = "SUCCESS";
        advance(2);
        waitFor(() -> tags.contains(3000));
        assertEquals(string("ld_recharge_success_text"), ShadowToast.getTextOfLatestToast());
        assertFalse(web.isShowing());
    }

    @Test
    public void closingTheWebPayStopsPollingWithoutAResult() throws Exception {
        pickAmount();
        Dialog web = charge(0);
        // Closing with pay_close_img must stop polling, even though the order is marked paid right
        // after.
        web.findViewById(activity.getResources().getIdentifier("pay_close_img", "id", activity.getPackageName())).performClick();
        assertFalse(web.isShowing());
        LdService.ORDERS.get(page.mOrderId).status = "SUCCESS";
        advance(3);
        waitFor(() -> !page.mWorkHandler.hasCallbacks(page.mRunnable));
        // The extra three seconds after the queue empties check that no late poll still sends a
        // tag.
        advance(3);
        assertTrue(tags.isEmpty());
    }

    @Test
    public void outsideLinkRechargeFoundPaidClosesItsConfirmDialog() throws Exception {
        pickAmount();
        Dialog confirm = charge(1);
        assertTrue(confirm instanceof GooglePayConfirmDialog && confirm.isShowing());
        LdService.ORDERS.get(page.mOrderId).status = "SUCCESS";
        advance(3);
        waitFor(() -> tags.contains(3000));
        assertFalse(confirm.isShowing());
    }

    @Test
    public void aFailedOrderAfterAPaidOneFiresNoResult() throws Exception {
        pickAmount();
        charge(0);
        LdService.ORDERS.get(page.mOrderId).status = "SUCCESS";
        advance(3);
        waitFor(() -> tags.contains(3000));
        tags.clear();
        // charge waits for a non-null mOrderId, so clearing it makes that wait cover the second
        // order.
        page.mOrderId = null;
        charge(0);
        LdService.ORDERS.get(page.mOrderId).status = "FAIL";
        advance(3);
        // isStopQuery turns true once the FAIL status ends polling, and no tag is sent for it.
        waitFor(() -> page.isStopQuery);
        assertTrue(tags.isEmpty());
    }

    @Test
    public void oneAreaFillsTheAmountsWithoutTheDropdown() throws Exception {
        // Edits the configuration object that LdService returns so that only Japan is offered; the
        // finally block puts the full area list back for later tests.
        JsonObject conf = LdService.conf();
        JsonArray areas = conf.getAsJsonArray("areas");
        JsonArray one = new JsonArray();
        one.add(areas.get(1));
        conf.add("areas", one);
        try {
            // A new page is built because the one from setUp already loaded the full area list.
            page = new RechargeCoinView(activity, v -> tags.add(v.getTag()));
            GridView grid = (GridView) find("customize_money");
            waitFor(() -> grid.getAdapter().getCount() > 0);
            assertEquals(View.GONE, find("drop_down_layout").getVisibility());
            pickAmount();
            charge(0);
            // With a single area and no dropdown, the order still carries that area's country
            // code, JP.
            assertEquals("JP", page.mCountryCode);
        } finally {
            conf.add("areas", areas);
        }
    }

    @Test
    public void orderingNeedsAnAmountAndAPayMode() throws Exception {
        // Without a picked pack, placing an order only shows a toast and keeps the pay modes
        // hidden.
        find("place_order_btn").performClick();
        assertEquals(string("ld_select_product_text"), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, find("recharge_layout").getVisibility());

        pickAmount();
        // With a pack but no pay mode chosen, charging shows a toast and opens no dialog.
        find("charge_btn").performClick();
        assertEquals(string("ld_please_select_pay_mode_text"), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }
}
