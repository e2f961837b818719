package app.payment

/** What the status check runs for: the client that made the call. */
interface StatusTarget {
    val client: Any?
}
