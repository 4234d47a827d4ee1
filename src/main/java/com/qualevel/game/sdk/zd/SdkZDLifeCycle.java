/*
 * Forwards host activity lifecycle callbacks to the matching SDKHelper static methods: pause,
 * start, stop, resume, configuration change, destroy, activity result and permission result. The
 * other hooks have empty bodies, and attachBaseContext returns the given context unchanged.
 */
package com.qualevel.game.sdk.zd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.selvidor.hcpolymerizationsdk.haochensdk.SDKHelper;
import com.qualevel.game.sdk.SdkLifeCycle;

public class SdkZDLifeCycle implements SdkLifeCycle {

    Activity activity;

    /**
     * Keeps the activity passed in by SdkCreator.getSdkLifeCycle.
     */
    public SdkZDLifeCycle(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void pause() {
        SDKHelper.onPause();
    }

    @Override
    public void start() {
        SDKHelper.onStart();
    }

    @Override
    public void stop() {
        SDKHelper.onStop();
    }

    @Override
    public void resume() {
        SDKHelper.onResume();
    }

    @Override
    public void configurationChanged(Configuration newConfig) {
        SDKHelper.onConfigurationChanged(newConfig);
    }

    @Override
    public void restart() {

    }

    @Override
    public void destroy() {
        SDKHelper.onDestroy();
    }

    @Override
    public boolean activityResult(int requestCode, int resultCode, Intent data) {
        // Always reports the result as handled by returning true, whatever request code arrives.
        SDKHelper.onActivityResult(requestCode, resultCode, data);
        return true;
    }

    @Override
    public void create() {
    }

    @Override
    public Context attachBaseContext(Context base) {
        // Returning base unchanged means no wrapping context is installed.
        return base;
    }

    @Override
    public void requestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the arrays through as received, without checking their lengths.
        SDKHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void newIntent(Intent intent) {

    }

    @Override
    public void windowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void saveInstanceState(Bundle bundle) {

    }

    @Override
    public void backPressed() {

    }
}
