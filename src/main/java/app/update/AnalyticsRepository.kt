package app.update

import analytics.metrics.ReferrerDataRecord

/** The update SDK's analytics store and the metrics client its events go to. */
class AnalyticsRepository(
    val storage: AnalyticsStorage,
    val record: ReferrerDataRecord,
)
