package listeners

/**
 * Told the value of an AsyncResult that ends well.
 */
fun interface SuccessListener {
    fun onSuccess(result: Any?)
}
