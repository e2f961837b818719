package listeners

/** Failure slot of an SDK task ([app.results.AsyncResult.addListeners]). */
interface FailureListener {
    fun onFailure(throwable: Throwable)
}
