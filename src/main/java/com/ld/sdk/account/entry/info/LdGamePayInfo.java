package com.ld.sdk.account.entry.info;

/** A game purchase to be paid through the LD pay dialog. */
public class LdGamePayInfo {
    public String cpUserId;
    public String cpOrderId;
    public String tradeName;
    public String productId;
    public String currencyType;
    public double commodityPrice;
    public String commodityUrl;
}
