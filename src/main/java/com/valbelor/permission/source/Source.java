package com.valbelor.permission.source;

import android.content.Context;

/**
 * Describe: authorization origin.
 */
public abstract class Source {

    public abstract Context getContext();

    /**
     * Whether the permission should show a rationale to the user.
     */
    public abstract boolean isShowRationalePermission(String permission);

}
