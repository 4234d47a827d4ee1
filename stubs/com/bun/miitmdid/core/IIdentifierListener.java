/*
 * Stand-in for the MSA device-id (OAID) library's listener (com.bun.miitmdid, shipped only as a
 * vendor aar, not in any registry). Only what MiitHelperUtil calls.
 */
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
