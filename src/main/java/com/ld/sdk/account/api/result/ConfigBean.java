package com.ld.sdk.account.api.result;

import java.util.List;

/** The SDK configuration the service hands out at init. */
public class ConfigBean {
    /** The "other amounts" product page; empty when there is none. */
    public String productUrl;
    public List<ContactUsBean> contactUs;

    public static class ContactUsBean {
        public String iconUrl;
        public String url;
    }
}
