package com.qualevel.game;

import android.provider.Settings;

/** The app as Robolectric starts it (it looks for Test + the application class name): a device has an ANDROID_ID, set before the app reads it. */
public class TestApplication extends Application {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0a1b2c3d4e5f6071");
        super.onCreate();
    }
}
