/*
 * Holds one analytics event as a name plus a map of nullable values keyed by string.
 */
package app.update

data class AppUpdateAnalyticsEvent(
    val eventName: String,
    val eventData: Map<String, Any?>
)
