package com.valbelor.permission.source;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

/**
 * Describe: a {@link Context} as the authorization origin.
 */
public class ContextSource extends Source {

    private Context mContext;

    public ContextSource(Context context) {
        this.mContext = context;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public boolean isShowRationalePermission(String permission) {
        // Only an Activity knows the rationale state; below Android M there is none.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !(mContext instanceof Activity))
            return false;
        return ((Activity) mContext).shouldShowRequestPermissionRationale(permission);
    }

}
