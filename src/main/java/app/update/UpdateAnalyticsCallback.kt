/*
 * Defers reporting of a single analytics event: invoking it hands that event and the manager's
 * event sink to EventReporter.
 */
package app.update

import kotlin.jvm.internal.Lambda
import reporting.EventReporter

class UpdateAnalyticsCallback(
    private val manager: UpdateAnalytics,
    private val event: AppUpdateAnalyticsEvent,
    private val kind: Int
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke(): Unit {
        EventReporter.report(manager.eventSink, event)
    }

}
