/*
 * Checks that AppSizeUtils.isUpdate(local, remote) compares versions part by part as numbers, so
 * 1.10.0 beats 1.9.0, while 1.0.0 against 1.0 is not newer.
 */
package com.rs.colorful.camera.util

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AppSizeUtilsTest {

    @Test
    fun remoteIsNewerOnlyWhenAPartIsNumericallyHigher() {
        assertTrue(AppSizeUtils.isUpdate("1.0.0", "1.1.0"))
        assertTrue(AppSizeUtils.isUpdate("1.9.0", "1.10.0"))
        assertTrue(AppSizeUtils.isUpdate("1.0", "1.0.1"))
        assertFalse(AppSizeUtils.isUpdate("1.0.0", "1.0"))
        assertFalse(AppSizeUtils.isUpdate("1.10.0", "1.9.9"))
        assertFalse(AppSizeUtils.isUpdate("2.0.0", "1.99.99"))
    }
}
