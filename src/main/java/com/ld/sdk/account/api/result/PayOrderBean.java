/*
 * A pay-order answer; isSuccess needs the success code and a data block carrying the order id and
 * its pay url.
 */
package com.ld.sdk.account.api.result;

import com.ld.sdk.account.LdAccountMgr;

public class PayOrderBean {
    public int code;
    public String msg;
    public DataBean data;

    public boolean isSuccess() {
        return code == LdAccountMgr.CODE_SUCCESS && data != null;
    }

    public static class DataBean {
        public String orderId;
        public String payUrl;
    }
}
