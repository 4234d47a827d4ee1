package com.valbelor.permission.checker;

/**
 * Describe: a test that a permission really works.
 */
interface PermissionTest {

    /**
     * @return true if the permission works, otherwise false.
     */
    boolean test();

}
