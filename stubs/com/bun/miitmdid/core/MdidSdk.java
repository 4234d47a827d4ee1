/*
 * Stand-in for the MSA device-id (OAID) library's direct-call class (com.bun.miitmdid, vendor
 * aar). Answers "device not supported" like MdidSdkHelper.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdk {
    public int InitSdk(Context context, IIdentifierListener listener) {
        return MdidSdkHelper.InitSdk(context, false, listener);
    }
}
