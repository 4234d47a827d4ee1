package com.valbelor.pay.virtual;

/**
 * A channel's pay component: created by {@link ComponentFactory}, driven by YLPay.
 */
public interface IPay {

    void pay(PayParams data);
}
