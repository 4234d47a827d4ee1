package com.ld.sdk.account.api.result;

/** One of the account's orders: a coin recharge (coin) or a game order (cpOrderId, the game's order id). */
public class OrderRecordBean {
    public String orderId;
    public int coin;
    public String cpOrderId;
    /** UNPAID, SUCCESS or FAIL. */
    public String orderStatus;
}
