package metrics.jobs

import analytics.AnalyticsComponents
import ru.rustore.sdk.metrics.internal.presentation.SendMetricsEventJobService

/** Kind 0 yields the metrics component; other kinds run the drainer. */
internal class JobServiceAction(
    private val service: SendMetricsEventJobService,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return AnalyticsComponents.getInstance(service)
            else -> {
                // The cast throws ClassCastException on an unexpected type; drain runs on the
                // calling thread.
                val components = service.components.value as AnalyticsComponents
                val drainer = components.drainerLazy.value
                drainer.drain()
                // Unit keeps both branches returning Any?.
                return Unit
            }
        }
    }
}
