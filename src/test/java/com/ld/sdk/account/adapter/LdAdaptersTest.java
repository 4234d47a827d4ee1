/*
 * Exercises the SDK's list adapters under Robolectric by building each row with getView against a
 * FrameLayout parent and reading child views by resource name through ResourceUtil.findView. The
 * text and visibility helpers share the activity context held in a field, and mode builds one
 * pay-channel entry whose currency is always USD. The tests cover price and selection state in
 * RechargeModeAdapter and deletion on confirmation in UserListAdapter, which also changes what
 * AccountFileSystem returns. They also cover MsgListAdapter row text and PayAmountAdapter's
 * trailing row and click selection. Only the last test calls LdTestSupport.initMgr before building
 * its adapter.
 */
package com.ld.sdk.account.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ld.sdk.account.LdTestSupport;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.api.result.PayConfBean;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.PublicUserInfo;
import com.ld.sdk.common.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LdAdaptersTest {
    /**
     * Robolectric.setupActivity runs a real Activity through its lifecycle so layouts inflate with
     * a themed context; JUnit makes a new test object for each test method, so every test gets its
     * own activity.
     */
    private final Context context = Robolectric.setupActivity(android.app.Activity.class);

    /**
     * Reads the displayed text of the row's child named id; the cast means the named view must be
     * a TextView.
     */
    private String text(View row, String id) {
        return ((TextView) ResourceUtil.findView(context, id, row)).getText().toString();
    }

    private int visibility(View row, String id) {
        return ResourceUtil.findView(context, id, row).getVisibility();
    }

    /**
     * price is the list price and discount the price the row shows: with 4.99 and 4.5 the row
     * shows "4.5 USD" and the original-price view becomes visible.
     */
    private static PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean mode(String name, double price, double discount) {
        PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean mode = new PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean();
        mode.payChannelType = name;
        mode.price = price;
        mode.discountPrice = discount;
        mode.myCurrency = "USD";
        return mode;
    }

    @Test
    public void rechargeModesShowPricesAndTheSelection() {
        List<PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean> modes =
                Arrays.asList(mode("Card", 4.99, 4.99), mode("Wallet", 4.99, 4.5));
        // With false nothing is preselected, as the assertNull below checks; the last assert shows
        // that true preselects the first mode.
        RechargeModeAdapter adapter = new RechargeModeAdapter(context, modes, false);
        FrameLayout parent = new FrameLayout(context);
        View card = adapter.getView(0, null, parent);
        assertEquals("Card", text(card, "mode_name_tv"));
        assertEquals("4.99 USD", text(card, "mode_price_tv"));
        // Equal prices hide the original price as GONE, while the unselected check mark is only
        // INVISIBLE, so it keeps its space in the row.
        assertEquals(View.GONE, visibility(card, "mode_original_price_tv"));
        assertEquals(View.INVISIBLE, visibility(card, "mode_check_tv"));
        View wallet = adapter.getView(1, null, parent);
        // The discounted 4.5 is shown as "4.5 USD", with no padding to two decimals.
        assertEquals("4.5 USD", text(wallet, "mode_price_tv"));
        assertEquals(View.VISIBLE, visibility(wallet, "mode_original_price_tv"));
        assertNull(adapter.getSelectedMode());

        // Selection is read when a row is bound: rebinding the wallet row through convertView then
        // shows its check mark.
        adapter.setSelectedPosition(1);
        assertSame(modes.get(1), adapter.getSelectedMode());
        assertEquals(View.VISIBLE, visibility(adapter.getView(1, wallet, parent), "mode_check_tv"));
        assertSame(modes.get(0), new RechargeModeAdapter(context, modes, true).getSelectedMode());
    }

    @Test
    public void userListDeletesAnAccountOnlyWhenConfirmed() {
        List<PublicUserInfo> users = new ArrayList<>();
        for (String name : new String[]{"alice", "bob"}) {
            PublicUserInfo user = new PublicUserInfo();
            user.username = name;
            // Both users are saved first, so the getUsers check at the end proves that deletion
            // reaches storage and not just the adapter's list.
            AccountFileSystem.getInstance().saveUser(context, user);
            users.add(user);
        }
        List<String> removed = new ArrayList<>();
        // removed::add records each username the adapter reports through its delete callback, so
        // the test sees which account went and how many times.
        UserListAdapter adapter = new UserListAdapter(context, users, removed::add);
        FrameLayout parent = new FrameLayout(context);
        View bobRow = adapter.getView(1, null, parent);
        assertEquals("bob", text(bobRow, "user_name_tv"));

        // The delete icon only opens a confirmation dialog; nothing is removed until a button is
        // chosen.
        ResourceUtil.findView(context, "user_delete_img", bobRow).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Running the main looper makes any posted removal happen now, so a delayed removal after
        // cancelling would also be caught by the count check.
        ShadowLooper.idleMainLooper();
        assertEquals(2, adapter.getCount());

        // The same row view is clicked again, so its listener must still point to bob after the
        // first dialog was dismissed.
        ResourceUtil.findView(context, "user_delete_img", bobRow).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Exactly one entry for bob shows that the cancelled attempt reported nothing.
        assertEquals(Arrays.asList("bob"), removed);
        assertEquals(1, adapter.getCount());
        // Position 0 now binds alice, showing that the list shrank rather than hiding bob's row.
        assertEquals("alice", text(adapter.getView(0, null, parent), "user_name_tv"));
        List<PublicUserInfo> saved = AccountFileSystem.getInstance().getUsers(context);
        assertEquals(1, saved.size());
        assertEquals("alice", saved.get(0).username);
    }

    @Test
    public void messagesShowTitleAndContent() {
        AccountMsgInfo msg = new AccountMsgInfo();
        msg.msgTitle = "Maintenance";
        msg.msgContent = "Tonight 2-4";
        View row = new MsgListAdapter(context, Arrays.asList(msg)).getView(0, null, new FrameLayout(context));
        assertEquals("Maintenance", text(row, "msg_title_tv"));
        assertEquals("Tonight 2-4", text(row, "msg_desc_tv"));
        // The message sets only a title and content, and its row shows the icon view as GONE.
        assertEquals(View.GONE, visibility(row, "msg_icon_img"));
    }

    @Test
    public void payAmountsEndWithTheOtherAmountsRowWhenAProductPageIsSet() throws Exception {
        // Prepares the account manager before PayAmountAdapter is created; the other adapters in
        // this class are built without this step.
        LdTestSupport.initMgr();
        List<PayConfBean.DataBean.PayChannelProductVosBean> products = new ArrayList<>();
        PayConfBean.DataBean.PayChannelProductVosBean product = new PayConfBean.DataBean.PayChannelProductVosBean();
        product.id = 101;
        product.coin = 100;
        product.price = 0.99;
        product.currency = "USD";
        product.countryCode = "US";
        products.add(product);
        PayAmountAdapter adapter = new PayAmountAdapter(context);
        // One product gives two rows: the product itself plus the trailing other-amounts row
        // checked below.
        adapter.setData(products, "$", -1);
        assertEquals(2, adapter.getCount());
        FrameLayout parent = new FrameLayout(context);
        View row = adapter.getView(0, null, parent);
        assertEquals("100", text(row, "ldbit_tx"));
        assertEquals("0.99 USD", text(row, "money_tx"));
        assertEquals(View.VISIBLE, visibility(adapter.getView(1, null, parent), "other_amount_tx"));
        // Before any click getSelectedCoin returns an empty string rather than null.
        assertEquals("", adapter.getSelectedCoin());

        // Clicking item_layout inside the bound row selects that product, so the selection handler
        // is set on the row's own view.
        ResourceUtil.findView(context, "item_layout", row).performClick();
        assertEquals("100", adapter.getSelectedCoin());
        assertEquals(101, adapter.getSelectedId());
        // Setting the same data again must not add a second trailing row: the count stays 2.
        adapter.setData(products, "$", -1);
        assertEquals(2, adapter.getCount());
    }
}
