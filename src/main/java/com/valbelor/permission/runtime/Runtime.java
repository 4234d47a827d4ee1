/*
 * Entry point that turns permission names or groups into a PermissionRequest, or gives a Setting
 * that opens this app's system settings page and runs a callback on return. Every request uses the
 * Source given at construction.
 */
package com.valbelor.permission.runtime;

import com.valbelor.permission.Setting;
import com.valbelor.permission.source.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Describe: runtime permissions.
 */
public class Runtime {

    private Source mSource;

    public Runtime(Source source) {
        this.mSource = source;
    }

    /**
     * One or more permissions.
     */
    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(mSource, permissions);
    }

    /**
     * One or more permission groups, asked for together.
     */
    public PermissionRequest permission(String[]... groups) {
        // Groups are joined in order and duplicates are kept, so a permission that sits in two
        // groups appears twice in the request.
        List<String> permissions = new ArrayList<>();
        for (String[] group : groups) {
            permissions.addAll(Arrays.asList(group));
        }
        return permission(permissions.toArray(new String[0]));
    }

    /**
     * This app's page in the system settings.
     */
    public Setting setting() {
        return new Setting() {
            private Action mComeback;

            @Override
            public Setting onComeback(Action action) {
                mComeback = action;
                return this;
            }

            @Override
            public void start() {
                // A null permission list makes BridgeActivity open the settings page; the comeback
                // action runs whenever the user returns, whatever was changed.
                BridgeActivity.start(mSource.getContext(), null, new Runnable() {
                    @Override
                    public void run() {
                        if (mComeback != null) mComeback.onAction();
                    }
                });
            }
        };
    }

}
