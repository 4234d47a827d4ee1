package com.valbelor.permission;

/**
 * Describe: request executors.
 */
public interface RequestExecutor {

    /**
     * When you can and want to execute an authorization request immediately.
     */
    void execute();

    /**
     * Cancel the authorization request or can't execute the authorization request this time.
     */
    void cancel();

}
