package listeners

/**
 * Told the error of an AsyncResult that fails.
 */
fun interface FailureListener {
    fun onFailure(throwable: Throwable)
}
