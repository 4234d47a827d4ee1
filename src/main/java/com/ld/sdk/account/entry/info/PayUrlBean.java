/*
 * Pairs an order id with the url where that order is paid.
 */
package com.ld.sdk.account.entry.info;

public class PayUrlBean {
    public String orderId;
    public String payUrl;
}
