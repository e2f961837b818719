package reactive

/** A running subscription; cancel stops it. */
fun interface Subscription {
    fun cancel()
}
