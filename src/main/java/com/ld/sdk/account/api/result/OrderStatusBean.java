package com.ld.sdk.account.api.result;

import com.ld.sdk.account.LdAccountMgr;

public class OrderStatusBean {
    public int code;
    public String msg;
    /** The server time of the answer (ms). */
    public long time;
    public DataBean data;

    public boolean isSuccess() {
        return code == LdAccountMgr.CODE_SUCCESS && data != null;
    }

    public static class DataBean {
        /** UNPAID until the order is paid, then SUCCESS; FAIL when it failed. */
        public String orderStatus;
    }
}
