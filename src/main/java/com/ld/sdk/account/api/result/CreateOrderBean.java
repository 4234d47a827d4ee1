package com.ld.sdk.account.api.result;

import com.ld.sdk.account.LdAccountMgr;

import java.util.List;

/** The answer to a game-pay order: the order id and the areas with the channels it can be paid by. */
public class CreateOrderBean {
    public int code;
    public String msg;
    public DataBean data;

    public boolean isSuccess() {
        return code == LdAccountMgr.CODE_SUCCESS && data != null;
    }

    public static class DataBean {
        public String orderId;
        public List<PayConfBean.DataBean> payConfigVos;
    }
}
