package com.valbelor.pay.virtual;

import android.app.Application;
import android.text.TextUtils;

import com.valbelor.pay.virtual.utils.LOG;
import com.valbelor.pay.virtual.utils.SDKTools;

/**
 * Creates the components named in the app's manifest meta-data: "YL_USER" holds the class of
 * the user component (type 1), "YL_PAY" that of the pay component (type 2). Each class needs a
 * public no-argument constructor.
 */
public class ComponentFactory {

    private static ComponentFactory instance;
    private Application application;

    private ComponentFactory() {}

    public static ComponentFactory getInstance() {
        if (instance == null)
            instance = new ComponentFactory();
        return instance;
    }

    /**
     * Call once, e.g. in Application.onCreate, before YLUser/YLPay init().
     */
    public void init(Application application) {
        this.application = application;
    }

    /**
     * @return a new component of the type, or null when none is configured or it cannot be made.
     */
    public Object initComponent(int type) {
        if (application == null) {
            LOG.e("PAY", "ComponentFactory not initialised");
            return null;
        }
        String key = type == 1 ? "YL_USER" : type == 2 ? "YL_PAY" : null;
        String name = key == null ? null : SDKTools.getMetaData(application, key);
        if (TextUtils.isEmpty(name)) {
            LOG.w("PAY", "ComponentFactory no component of type " + type);
            return null;
        }
        try {
            return Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            LOG.e("PAY", "ComponentFactory cannot create " + name + ": " + e);
            return null;
        }
    }
}
