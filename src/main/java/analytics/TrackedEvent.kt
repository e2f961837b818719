package analytics

import analytics.metrics.MetricsEvent

/** One stored metrics event with the uuid of its row. */
data class TrackedEvent(
    val uuid: String,
    val event: MetricsEvent,
)
