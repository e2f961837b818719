package app.metrics

import analytics.FlagConfigSource

/** One part of the metrics saver: the component it works on and the setting it reads. */
class MetricsComponent(
    val delegate: Any?,
    val source: FlagConfigSource,
)
