package com.ld.sdk.account.api.result;

public class PayOrderBean {
    public int code;
    public String msg;
    public DataBean data;

    public boolean isSuccess() {
        return code == 1000 && data != null;
    }

    public static class DataBean {
        public String orderId;
        public String payUrl;
    }
}
