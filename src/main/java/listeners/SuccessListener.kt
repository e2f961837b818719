package listeners

/** Success slot of an SDK task ([app.results.AsyncResult.addListeners]). */
interface SuccessListener {
    fun onSuccess(result: Any?)
}
