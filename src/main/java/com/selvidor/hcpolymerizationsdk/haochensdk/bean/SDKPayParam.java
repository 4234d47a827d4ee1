/*
 * Mutable holder for one game order: goods id, the game's order id, quantity, role, server, extra
 * data and notify URL, all as strings. Api.order reads all nine getters into the order request,
 * and a field never set reads as null.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.bean;

/**
 * The game's order; the field names are the order request's parameter names.
 */
public class SDKPayParam {
    private String cp_goods_id;
    private String cp_order_id;
    /**
     * Quantity is text such as "1"; it is stored as given and is not parsed or checked here.
     */
    private String quantity;
    private String role_id;
    private String role_name;
    private String server_id;
    private String server_name;
    /**
     * Passed through to the order request with the other fields, and not read or changed here.
     */
    private String extra;
    /**
     * The address is only carried to the order request; nothing here calls it.
     */
    private String notify_url;

    public String getCp_goods_id() {
        return cp_goods_id;
    }

    public void setCp_goods_id(String cp_goods_id) {
        this.cp_goods_id = cp_goods_id;
    }

    public String getCp_order_id() {
        return cp_order_id;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }
}
