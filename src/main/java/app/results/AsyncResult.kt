package app.results

import listeners.FailureListener
import listeners.SuccessListener

/**
 * The SDK's task: completes once with a value or an error and tells every listener registered
 * before or after completion, on the completing (or registering) thread.
 */
class AsyncResult {
    private val successListeners = mutableListOf<SuccessListener>()
    private val failureListeners = mutableListOf<FailureListener>()
    private var done = false
    private var value: Any? = null
    private var error: Throwable? = null

    fun addListeners(success: SuccessListener?, failure: FailureListener?): AsyncResult {
        val finished = synchronized(this) {
            if (!done) {
                success?.let { successListeners.add(it) }
                failure?.let { failureListeners.add(it) }
            }
            done
        }
        if (finished) notify(listOfNotNull(success), listOfNotNull(failure))
        return this
    }

    fun setResult(result: Any?) = finish(result, null)

    fun setError(throwable: Throwable) = finish(null, throwable)

    private fun finish(result: Any?, throwable: Throwable?) {
        val (successes, failures) = synchronized(this) {
            check(!done) { "Task already completed" }
            done = true
            value = result
            error = throwable
            successListeners.toList() to failureListeners.toList()
        }
        notify(successes, failures)
    }

    private fun notify(successes: List<SuccessListener>, failures: List<FailureListener>) {
        val failure = error
        if (failure == null) successes.forEach { it.onSuccess(value) } else failures.forEach { it.onFailure(failure) }
    }
}
