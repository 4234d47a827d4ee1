package com.ld.sdk.common.util;

import android.content.Context;
import android.widget.Toast;

import com.ld.sdk.account.LdAccountMgr;

public class LdToastUitl {

    public static void ToastMessage(Context context, String msg) {
        if (context != null && !CommonUtil.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** code is a service answer code (not a resource id): its description is shown. */
    public static void ToastMessage(Context context, int code) {
        ToastMessage(context, LdAccountMgr.getInstance().byCodeGetDesc(code));
    }
}
