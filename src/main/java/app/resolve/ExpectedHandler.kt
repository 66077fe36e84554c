package app.resolve

import app.resolve.base.Outcome
import app.resolve.base.Step

class ExpectedHandler(
    outer: Step,
    step: Step,
    private val holder: Holder,
    private val expected: Any?
) : Step.Handler(step) {

    /**
     * Returns null on a match; an equal but distinct instance still fails.
     */
    override fun resolve(step: Step): Any? {
        // Succeeds only when the holder holds the very same instance that was expected
        return if (holder.value() === expected) null else Outcome.fail()
    }

}
