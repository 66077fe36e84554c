/*
 * Hands out a single shared failure instance through fail().
 */
package app.resolve.base

class Outcome private constructor() {
    companion object {
        private val FAIL = Outcome()
        fun fail(): Outcome = FAIL
    }
}
