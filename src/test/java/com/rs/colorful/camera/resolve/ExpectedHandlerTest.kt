/*
 * Checks that ExpectedHandler compares the held value to the expected one by reference: the same
 * instance resolves to null, while an equal but distinct string gives Outcome.fail().
 */
package com.rs.colorful.camera.resolve

import app.resolve.ExpectedHandler
import app.resolve.Holder
import app.resolve.base.Outcome
import app.resolve.base.Step
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class ExpectedHandlerTest {
    /**
     * Built through StringBuilder so the string is a fresh object, not an interned literal that a
     * second copy could share.
     */
    private val expected = StringBuilder("value").toString()

    private fun resolve(held: Any?) = ExpectedHandler(Step(), Step(), Holder(held), expected).resolve(Step())

    @Test
    fun sameInstanceResolvesToNull() {
        assertNull(resolve(expected))
    }

    @Test
    fun equalButDistinctInstanceFails() {
        val equal = StringBuilder("value").toString()
        assert(equal == expected && equal !== expected)
        assertSame(Outcome.fail(), resolve(equal))
    }
}
