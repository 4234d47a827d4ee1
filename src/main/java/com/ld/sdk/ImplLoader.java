package com.ld.sdk;

import android.content.Context;

/**
 * Finds an ISdkApi implementation by class name, the way SDKHelper finds its Initialization
 * class; a build without that class uses FallbackSdkApi.
 */
public class ImplLoader {
    static final String IMPL_CLASS = "com.ld.sdk.realize.SdkApiImpl";
    private static ImplLoader instance;

    public synchronized static ImplLoader getInstance() {
        if (instance == null) {
            instance = new ImplLoader();
        }
        return instance;
    }

    public boolean isImplAvailable(Context context) {
        try {
            return ISdkApi.class.isAssignableFrom(Class.forName(IMPL_CLASS));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public Object createImpl(Context context) throws Exception {
        return Class.forName(IMPL_CLASS).getConstructor().newInstance();
    }
}
