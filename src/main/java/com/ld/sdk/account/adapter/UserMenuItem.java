package com.ld.sdk.account.adapter;

/**
 * Data for one menu row. Fields are read directly within the package.
 */
class UserMenuItem {
    MenuItemType type;
    String iconUrl;
    String title, subtitle;
}
