/*
 * Tests read access to external storage: its root must exist, be readable, have a positive
 * modification time and be listable for the test to return true.
 */
package com.valbelor.permission.checker;

import android.os.Environment;

import java.io.File;

/**
 * Describe: External storage read test.
 */
class StorageReadTest implements PermissionTest {

    @Override
    public boolean test() {
        File rootFile = Environment.getExternalStorageDirectory();
        boolean result = false;
        if (rootFile.exists() && rootFile.canRead()) {
            long lastModified = rootFile.lastModified();
            String[] filenames = rootFile.list();
            if ((lastModified > 0) && (filenames != null))
                result = true;
        }
        return result;
    }

}
