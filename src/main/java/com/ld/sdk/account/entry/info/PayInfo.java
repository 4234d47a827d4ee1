/*
 * Plain field holder; each field stays null or zero until the caller fills it.
 */
package com.ld.sdk.account.entry.info;

/** A coin recharge order. */
public class PayInfo {
    public int payChannelConfId;
    public String payCurrency;
    public String productName;
    public int productId;
    public String regionCode;
}
