/*
 * Wraps one nullable value, returned unchanged by value().
 */
package app.resolve

class Holder(private val v: Any?) {
    fun value(): Any? = v
}
