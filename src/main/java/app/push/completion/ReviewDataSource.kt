package app.push.completion

import analytics.metrics.ReferrerDataRecord

/** The review SDK's state and the metrics client its events go to. */
class ReviewDataSource(
    val state: ReviewState,
    val record: ReferrerDataRecord,
)
