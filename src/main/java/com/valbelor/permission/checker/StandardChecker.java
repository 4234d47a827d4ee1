/*
 * Reports whether every permission in a list is granted. It checks the runtime grant and, where
 * the permission maps to an app-op, that the op's mode is allowed or foreground. Below Android M
 * it returns true without checking, and an empty list also returns true.
 */
package com.valbelor.permission.checker;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Describe: Standard tester.
 */
public final class StandardChecker implements PermissionChecker {

    @Override
    public boolean hasPermission(Context context, String... permissions) {
        return hasPermission(context, Arrays.asList(permissions));
    }

    @Override
    public boolean hasPermission(Context context, List<String> permissions) {
        // Below Android M all permissions are granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;

        AppOpsManager appOpsManager = null;
        for (String permission : permissions) {
            //  The permission is not granted at all.
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_DENIED)
                return false;

            // A permission without an app-op gives a null or empty op, so the runtime grant alone
            // decides it.
            String op = AppOpsManager.permissionToOp(permission);
            if (TextUtils.isEmpty(op)) continue;
            // Fetched once, when the first permission that has an app-op is reached.
            if (appOpsManager == null)
                appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int result = appOpsManager.checkOpNoThrow(op, Process.myUid(), context.getPackageName());
            // Any mode other than allowed or foreground counts as denied.
            if (result != AppOpsManager.MODE_ALLOWED && result != AppOpsManager.MODE_FOREGROUND)
                return false;
        }
        return true;
    }

}
