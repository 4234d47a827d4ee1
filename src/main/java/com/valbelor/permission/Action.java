package com.valbelor.permission;

/**
 * Describe: Action.
 */
public interface Action<T> {

    /**
     * At the time of permission processing.
     *
     * @param data corresponding data, such as: request code, request authority.
     */
    void onAction(T data);

}
