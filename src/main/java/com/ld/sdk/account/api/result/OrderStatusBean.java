package com.ld.sdk.account.api.result;

public class OrderStatusBean {
    public int code;
    public String msg;
    /** The server time of the answer (ms). */
    public long time;
    public DataBean data;

    public boolean isSuccess() {
        return code == 1000 && data != null;
    }

    public static class DataBean {
        /** UNPAID until the order is paid, then SUCCESS; FAIL when it failed. */
        public String orderStatus;
    }
}
