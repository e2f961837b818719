package listeners

/** Success slot of an SDK task ([app.results.AsyncResult.addListeners]). */
interface SuccessListener {
    fun onSuccess(result: Any?)
}
package listeners

/**
 * Told the value of an AsyncResult that ends well.
 */
fun interface SuccessListener {
    fun onSuccess(result: Any?)
}
