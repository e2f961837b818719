package reporting

import analytics.metrics.MetricsEvent
import analytics.metrics.ReferrerDataRecord
import app.tasks.LambdaTask
import app.tasks.Singles
import app.update.AppUpdateAnalyticsEvent

/** Records an update event in the metrics pipeline (mapped by LambdaTask kind 21). */
object EventReporter {

    @JvmStatic
    fun report(sink: ReferrerDataRecord, event: AppUpdateAnalyticsEvent) {
        Singles.subscribe(sink.record(LambdaTask(21, null, event).invoke() as MetricsEvent)) { Unit }
    }
}
