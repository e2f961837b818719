package app.update

import android.content.Context
import analytics.metrics.ReferrerDataRecord
import app.reactive.Schedulers
import app.tasks.Singles
import app.tasks.TaskSubscriber

/** The update SDK's analytics events (SwitchFunction kind 22 names it updates.UpdateAnalytics). */
class UpdateAnalytics(
    val repository: AnalyticsRepository,
    val dispatchers: AnalyticsDispatchers,
    val preferences: AnalyticsPreferences,
    val context: Context,
) {
    /** Where reported events go. */
    val eventSink: ReferrerDataRecord
        get() = repository.record

    /** The parameters of every update event. */
    fun params(appUpdateType: Int): Map<String, Any?> =
        mapOf("appUpdateType" to "$appUpdateType", "packageName" to context.packageName)

    /** Reports a failed install on the io scheduler, as the downloaded state is reported. */
    fun sendInstallError(appUpdateType: Int, errorCode: String) {
        val event = AppUpdateAnalyticsEvent("updateStart.installError", params(appUpdateType) + ("errorCode" to errorCode))
        val scheduler = Schedulers.io()
        Singles.subscribe(
            Singles.subscribeOnObserveOn(scheduler, TaskSubscriber(UpdateAnalyticsCallback(this, event, 1)), scheduler),
        ) { Unit }
    }
}
