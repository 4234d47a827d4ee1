package com.valbelor.permission;

import android.content.Context;

/**
 * <p>When permission is denied for the first time, will trigger show rationale provide interface, in the interface you can use a dialog to explain to the user for application is required for any of the permissions?<p/>.
 *
 */
public interface Rationale<Data> {

    /**
     * Show tips to user
     *
     * @param context context.
     * @param data ignore.
     * @param executor see {@link RequestExecutor#execute()} and {@link RequestExecutor#cancel()} methods.
     */
    void showRationale(Context context, Data data, RequestExecutor executor);

}
