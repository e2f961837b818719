package metrics.jobs

import analytics.AnalyticsComponents
import analytics.ChannelDrainer
import analytics.channelDrainer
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
                // Both casts throw ClassCastException on an unexpected type; drain runs on the
                // calling thread.
                val components = service.a.value as AnalyticsComponents
                val drainer = components.channelDrainer.value as ChannelDrainer
                drainer.drain()
                // Unit keeps both branches returning Any?.
                return Unit
            }
        }
    }
}
