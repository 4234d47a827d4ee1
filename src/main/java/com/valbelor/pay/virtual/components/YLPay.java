/*
 * Forwards payment requests to a pay component that ComponentFactory creates for argument 2, held
 * in a lazily created single instance. Call init before pay; until then, or if the factory gives
 * null, pay only logs an error and does nothing.
 */
package com.valbelor.pay.virtual.components;

import com.valbelor.pay.virtual.ComponentFactory;
import com.valbelor.pay.virtual.IPay;
import com.valbelor.pay.virtual.PayParams;
import com.valbelor.pay.virtual.utils.LOG;

public class YLPay {
    private static YLPay instance;
    private IPay payComponent;

    private YLPay(){}

    public static YLPay getInstance(){
        if (instance == null)
            instance = new YLPay();
        return instance;
    }

    public void init() {
        // Each call replaces any component from an earlier call.
        payComponent = (IPay) ComponentFactory.getInstance().initComponent(2);
    }

    public boolean hasThirdPay() {
        if (payComponent == null) {
            LOG.e("PAY"," payComponent == null  ");
            return false;
        }
        return true;
    }

    public void pay(PayParams data) {
        if(hasThirdPay()){
            LOG.i("PAY"," YLPay payComponent.pay(data)  ...   ");
            payComponent.pay(data);
        }
    }

}
