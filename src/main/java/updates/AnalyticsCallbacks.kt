package updates

/** Error handlers of the update SDK's analytics sends. */
object AnalyticsCallbacks {
    /** A failed analytics send is dropped; it never reaches the update flow. */
    @JvmField
    val DEFAULT: (Throwable) -> Any? = { Unit }
}
