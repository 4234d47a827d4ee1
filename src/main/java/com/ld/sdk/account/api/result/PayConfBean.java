package com.ld.sdk.account.api.result;

import java.util.List;

/**
 * The pay configuration: per area its products (coin packs), per product the pay channels.
 */
public class PayConfBean {
    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String countryName;
        public String countryCode;
        public String currencyLogo;
        public List<PayChannelProductVosBean> payChannelProductVos;

        public static class PayChannelProductVosBean {
            public int id;
            public int coin;
            public double price;
            public String currency;
            public String countryCode;
            public List<PayChannelConfigVosBean> payChannelConfigVos;

            public static class PayChannelConfigVosBean {
                public int id;
                public String currency;
                public double price;
                /** The product's currency, copied in by the client. */
                public String myCurrency;
                public double discountPrice;
                /** 1: the pay url opens outside the app; otherwise in a web view. */
                public int osWeb;
                /** The channel's name, shown in the pay-mode list. */
                public String payChannelType;
                public String iconUrl;
            }
        }
    }
}
