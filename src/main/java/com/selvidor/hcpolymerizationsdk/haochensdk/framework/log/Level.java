package com.selvidor.hcpolymerizationsdk.haochensdk.framework.log;

/**
 * How much LoggingInterceptor prints: NONE nothing, BASIC the request line and the response status.
 */
public enum Level {
    NONE, BASIC
}
