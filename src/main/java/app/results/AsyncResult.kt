package app.results

import app.tasks.Single
import completion.ResultPromise
import core.FailureResult
import listeners.FailureListener
import listeners.SuccessListener

/**
 * The outcome of a call handed to listeners: it ends once, with a value or an error, and a
 * listener added after the end is told at once.
 */
class AsyncResult {
    private var result: Result<Any?>? = null
    private val successListeners = ArrayList<SuccessListener>()
    private val failureListeners = ArrayList<FailureListener>()

    /**
     * Either listener may be null; each is told only the outcome of its own kind.
     */
    fun addListeners(onSuccess: SuccessListener?, onFailure: FailureListener?): AsyncResult {
        val ended = synchronized(this) {
            if (result == null) {
                onSuccess?.let { successListeners.add(it) }
                onFailure?.let { failureListeners.add(it) }
            }
            result
        }
        if (ended != null) {
            deliver(ended, listOfNotNull(onSuccess), listOfNotNull(onFailure))
        }
        return this
    }

    /** [addListeners] under the name the pay handlers use. */
    fun subscribe(onSuccess: SuccessListener?, onFailure: FailureListener?): AsyncResult = addListeners(onSuccess, onFailure)

    fun setResult(value: Any?): Boolean = complete(Result.success(value))

    fun setError(error: Throwable): Boolean = complete(Result.failure(error))

    private fun complete(outcome: Result<Any?>): Boolean {
        val success: List<SuccessListener>
        val failure: List<FailureListener>
        synchronized(this) {
            if (result != null) return false
            result = outcome
            success = successListeners.toList()
            failure = failureListeners.toList()
            successListeners.clear()
            failureListeners.clear()
        }
        deliver(outcome, success, failure)
        return true
    }

    private fun deliver(outcome: Result<Any?>, success: List<SuccessListener>, failure: List<FailureListener>) {
        val error = outcome.exceptionOrNull()
        if (error == null) {
            success.forEach { it.onSuccess(outcome.getOrNull()) }
        } else {
            failure.forEach { it.onFailure(error) }
        }
    }

    companion object {
        /** Subscribes to single now and ends with its result. */
        @JvmStatic
        fun of(single: Single): AsyncResult {
            val task = AsyncResult()
            single.subscribe({ task.setError(it) }, { task.setResult(it) })
            return task
        }

        /** Ends with the promise's value, or with the error a FailureResult outcome holds. */
        @JvmStatic
        fun of(promise: ResultPromise): AsyncResult {
            val task = AsyncResult()
            promise.whenDone { if (it is FailureResult) task.setError(it.exception) else task.setResult(it) }
            return task
        }
    }
}
