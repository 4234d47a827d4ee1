package com.ld.sdk.account.adapter;

/**
 * Row kinds for UserMenuItem.type.
 */
public enum MenuItemType {
    TYPE_USER_INFO,
    TYPE_COUPON,
    TYPE_WELFARE
}
