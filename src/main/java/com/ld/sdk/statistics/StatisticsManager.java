/*
 * A lazily built singleton that turns each report into an LdAccountMgr.request call on "ld/event",
 * passing the event name and its details as alternating key and value arguments.
 */
package com.ld.sdk.statistics;

import com.ld.sdk.account.LdAccountMgr;

/** Sends usage events to the LD service (fire and forget). */
public class StatisticsManager {
    private static StatisticsManager instance;

    /**
     * Synchronized so that threads calling it first at the same time share one instance.
     */
    public static synchronized StatisticsManager getInstance() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    public void reportEvent(String event) {
        LdAccountMgr.getInstance().request("ld/event", null, "event", event);
    }

    public void reportSelectAmount(String amount) {
        LdAccountMgr.getInstance().request("ld/event", null, "event", "selectAmount", "amount", amount);
    }

    public void reportPayOrder(String price, String currency, String payChannelType, String productValue,
                               String originalPrice, String discountPrice) {
        // Each value follows its key name, and all six are passed as given.
        LdAccountMgr.getInstance().request("ld/event", null, "event", "payOrder", "price", price,
                "currency", currency, "payChannelType", payChannelType, "productValue", productValue,
                "originalPrice", originalPrice, "discountPrice", discountPrice);
    }
}
