/*
 * Forwards login, logout, account data, exit and support queries to a user component that
 * ComponentFactory creates for argument 1, held in a lazily created single instance. Call init
 * first; while the component is null, each call logs an error and does nothing, and
 * isSupportMethod returns false.
 */
package com.valbelor.pay.virtual.components;

import com.valbelor.pay.virtual.ComponentFactory;
import com.valbelor.pay.virtual.IUser;
import com.valbelor.pay.virtual.utils.LOG;

public class YLUser {

    private IUser userComponent;

    private YLUser() {}

    public void init(){
        userComponent = (IUser) ComponentFactory.getInstance().initComponent(1);
    }

    private static YLUser instance;
    public static YLUser getInstance() {
        if (instance == null)
            instance = new YLUser();
        return instance;
    }

    public boolean hasThirdUser() {
        if (userComponent == null) {
            LOG.e("PAY"," userComponent == null  ");
            return false;
        }
        return true;
    }

    public boolean isSupportMethod(String data) {
        if(hasThirdUser()){
            LOG.i("PAY"," YLUser userComponent.isSupportMethod().....  " + data);
            return userComponent.isSupportMethod(data);
        }
        return false;

    }

    public void login() {
        if(hasThirdUser()){
            LOG.i("PAY"," YLUser userComponent.login().....  ");
            userComponent.login();
        }
    }

    public void gameAccount(String data) {
        if(hasThirdUser()){
            LOG.i("PAY"," YLUser userComponent.gameAccount().....  " + data);
            userComponent.gameAccount(data);
        }
    }

    public void logout() {
        if(hasThirdUser()){
            LOG.i("PAY"," YLUser userComponent.logout().....  ");
            userComponent.logout();
        }
    }

    public void exit() {
        // The && short-circuits, so a null component logs its error once and stops here. Otherwise
        // exit is forwarded only when the component reports support for the string "exit".
        if(hasThirdUser() && isSupportMethod("exit")){
            LOG.i("PAY"," YLUser userComponent.exit().....  ");
            userComponent.exit();
        }
    }
}
