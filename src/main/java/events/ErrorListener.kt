package events

/** Told of an error (SwitchFunction kind 28 hands it the captured IllegalStateException). */
fun interface ErrorListener {
    fun onError(error: Throwable)
}
