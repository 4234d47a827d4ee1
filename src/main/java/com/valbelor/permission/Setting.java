package com.valbelor.permission;

/**
 * Describe: Settings page.
 *
 */
public interface Setting {

    /**
     * Destination page.
     */
    interface Action {
        /**
         * go to success.
         */
        void onAction();
    }

    /**
     * Set the settings page return callback.
     */
    Setting onComeback(Action action);

    /**
     * Show settings page.
     */
    void start();

}
