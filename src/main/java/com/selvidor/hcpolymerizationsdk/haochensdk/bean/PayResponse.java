package com.selvidor.hcpolymerizationsdk.haochensdk.bean;

/**
 * The channel server's order: its own order id and the product to charge.
 */
public class PayResponse {
    private String price;
    private String sdk_order_id;
    private String product_name;
    private String skuid;
    private String currency;

    public String getPrice() {
        return price;
    }

    public String getSdk_order_id() {
        return sdk_order_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getSkuid() {
        return skuid;
    }

    public String getCurrency() {
        return currency;
    }
}
