package push.availability

import completion.ResultPromise

/** Checks whether push can be used; the promise completes with an AvailabilityResult. */
interface AvailabilityChecker {
    fun checkAvailability(): ResultPromise
}
