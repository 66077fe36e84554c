/*
 * Defines an empty step and an abstract handler resolving one.
 */
package app.resolve.base

class Step {
    abstract class Handler(step: Step) {
        abstract fun resolve(step: Step): Any?
    }
}
