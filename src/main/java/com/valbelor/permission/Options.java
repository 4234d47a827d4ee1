package com.valbelor.permission;

import com.valbelor.permission.runtime.PermissionRequest;
import com.valbelor.permission.source.Source;

/**
 * <p> Options. </p>
 *
 */
public class Options {

    /**
     * Authorization origin.
     */
    private Source mSource;

    /**
     * Package-private: instances are created only through AndPermission.with.
     */
    Options(Source source) {
        this.mSource = source;
    }

    /**
     * Specify the permission.
     * @param permissions one or more permissions.
     * @deprecated use {@link #runtime()} instead.
     * @return {@link PermissionRequest}
     */
    @Deprecated
    public PermissionRequest permission(String... permissions) {
        // Each call builds a new Runtime, so the deprecated path keeps no state between calls.
        return runtime().permission(permissions);
    }

    /**
     * Specify the permission.
     * @param permissionGroups one or more permissions.
     * @deprecated use {@link #runtime()} instead.
     * @return {@link PermissionRequest}
     */
    @Deprecated
    public PermissionRequest permission(String[]... permissionGroups) {
        return runtime().permission(permissionGroups);
    }

    /**
     * Request executor.
     */
    public com.valbelor.permission.runtime.Runtime runtime() {
        // Fully qualified so it does not clash with java.lang.Runtime, which is imported
        // implicitly.
        return new com.valbelor.permission.runtime.Runtime(mSource);
    }

}
