/*
 * Looks up the process's metrics client and records one MetricsEvent through it, subscribing with
 * a callback that ignores the result.
 */
package app.reporting

import analytics.AnalyticsComponents
import analytics.metrics.MetricsEvent
import analytics.metrics.ReferrerDataRecord
import android.content.Context
import app.tasks.Singles

/** Records an SDK's info event through the process's metrics client. */
object SdkInfoReporter {

    @JvmStatic
    fun send(context: Context, eventName: String, eventData: Map<String, String>) {
        // This cast throws ClassCastException if the lazy client is not a ReferrerDataRecord.
        val record = AnalyticsComponents.getInstance(context).clientLazy.value as ReferrerDataRecord
        Singles.subscribe(record.record(MetricsEvent(eventName, eventData))) { Unit }
    }
}
