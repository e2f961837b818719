package listeners

/** Failure slot of an SDK task ([app.results.AsyncResult.addListeners]). */
interface FailureListener {
    fun onFailure(throwable: Throwable)
}
package listeners

/**
 * Told the error of an AsyncResult that fails.
 */
fun interface FailureListener {
    fun onFailure(throwable: Throwable)
}
