package completion

import core.FailureResult

/** The completing side of a ResultPromise, handed to the work that produces its value. */
class CoroutineScopeHolder(val promise: ResultPromise) {

    fun succeed(value: Any?) {
        promise.complete(value)
    }

    fun fail(error: Throwable) {
        promise.complete(FailureResult(error))
    }
}
