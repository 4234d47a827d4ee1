package com.valbelor.permission;

import android.content.Context;

import com.valbelor.permission.checker.PermissionChecker;
import com.valbelor.permission.checker.StandardChecker;
import com.valbelor.permission.source.ContextSource;
import com.valbelor.permission.source.Source;

import java.util.List;

/**
 * <p>Entrance.</p>
 *
 */
public class AndPermission {

    /**
     * One checker is shared by every static call.
     */
    private static final PermissionChecker PERMISSION_CHECKER = new StandardChecker();

    /**
     * The entrance to the function.
     *
     * @param context this context.
     */
    public static Options with(Context context) {
        // Each call builds a fresh Options and Runtime; nothing is cached between calls.
        return new Options(new ContextSource(context));
    }

    /**
     * Checks whether any of the permissions no longer shows a rationale, i.e. is always denied.
     *
     * @param context     this context.
     * @param permissions one or more permissions.
     * @return true, otherwise it is false.
     */
    public static boolean hasAlwaysDeniedPermission(Context context,
                                                    List<String> permissions) {
        return hasAlwaysDeniedPermission(new ContextSource(context), permissions);
    }

    /**
     * Checks whether any of the permissions no longer shows a rationale, i.e. is always denied.
     *
     * @param source      {@link Source}.
     * @param permissions one or more permissions.
     * @return true, otherwise it is false.
     */
    private static boolean hasAlwaysDeniedPermission(Source source,
                                                     List<String> permissions) {
        // Returns true at the first permission that shows no rationale. An empty list returns
        // false.
        for (String permission : permissions) {
            if (!source.isShowRationalePermission(permission))
                return true;
        }
        return false;
    }

    /**
     * Checks whether any of the permissions no longer shows a rationale, i.e. is always denied.
     *
     * @param context     this context.
     * @param permissions one or more permissions.
     * @return true, otherwise it is false.
     */
    public static boolean hasAlwaysDeniedPermission(Context context,
                                                    String... permissions) {
        return hasAlwaysDeniedPermission(new ContextSource(context), permissions);
    }

    /**
     * Checks whether any of the permissions no longer shows a rationale, i.e. is always denied.
     *
     * @param source      {@link Source}.
     * @param permissions one or more permissions.
     * @return true, otherwise it is false.
     */
    private static boolean hasAlwaysDeniedPermission(Source source,
                                                     String... permissions) {
        // Same loop as the List overload; keep the two in step. Empty varargs return false.
        for (String permission : permissions) {
            if (!source.isShowRationalePermission(permission))
                return true;
        }
        return false;
    }

    /**
     * create a settings page.
     *
     * @param context this context.
     * @return {@link Setting}.
     * @deprecated use {@link com.valbelor.permission.runtime.Runtime#setting()} instead.
     */
    @Deprecated
    public static Setting permissionSetting(Context context) {
        return with(context).runtime().setting();
    }

    /**
     * Is there permission ?
     *
     * @param context     {@link Context}.
     * @param permissions permission list.
     * @return If true is returned: there is permission; if false is returned, there is no permission.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // True only if every permission passes both the grant check and the app-op check. Empty
        // varargs return true.
        return PERMISSION_CHECKER.hasPermission(context, permissions);
    }

    /**
     * Is there permission ?
     *
     * @param context          {@link Context}.
     * @param permissionGroups permission group.
     * @return If true is returned: there is permission; if false is returned, there is no permission.
     */
    public static boolean hasPermissions(Context context, String[]... permissionGroups) {
        // Every group must be fully granted, and the first failing group ends the check. Passing
        // no groups returns true.
        for (String[] permissions : permissionGroups) {
            if (!PERMISSION_CHECKER.hasPermission(context, permissions))
                return false;
        }
        return true;
    }

    /**
     * Static entry point only; it cannot be instantiated.
     */
    private AndPermission() {
    }

}
