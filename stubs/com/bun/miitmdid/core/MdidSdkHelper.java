/*
 * Stand-in for the MSA device-id (OAID) library's entry point (com.bun.miitmdid, vendor aar).
 * There is no vendor id service here, so it answers "device not supported" and never calls the
 * listener: the OAID stays unset, as on a device without the service.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    /** The library's "device not supported" result. */
    static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
