/*
 * Stand-in for the MSA device-id (OAID) library's id supplier (com.bun.miitmdid, vendor aar).
 * Only what MiitHelperUtil calls.
 */
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    void shutDown();
}
