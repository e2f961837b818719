package app.push.completion

/** Version of the review provider calls this client makes. */
object ReviewProviderVersion {
    @JvmField
    val VERSION = 1
}
