package app.payment

import app.tasks.Emitter

/** Success of an event sent to the store's analytics provider: ends the flow, then emits Unit. */
class Completion(
    private val emitter: Emitter,
    private val finish: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        finish()
        emitter.onSuccess(Unit)
    }
}
