package com.valbelor.permission.checker;

import android.content.Context;

import java.util.List;

/**
 * Describe: authorization tester.
 */
public interface PermissionChecker {

    /**
     * Is there permission ?
     *
     * @param context     {@link Context}.
     * @param permissions permission list.
     *
     * @return If true is returned: there is permission; if false is returned, there is no permission.
     */
    boolean hasPermission(Context context, String... permissions);

    /**
     * Is there permission ?
     *
     * @param context     {@link Context}.
     * @param permissions permission list.
     *
     * @return If true is returned: there is permission; if false is returned, there is no permission.
     */
    boolean hasPermission(Context context, List<String> permissions);

}
