/*
 * Callback that reports an int status from an initAudi step.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk;

public interface AudiCallBack {
    void initAudi(int status);
}
