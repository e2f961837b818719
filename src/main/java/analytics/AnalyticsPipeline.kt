package analytics

/**
 * Holds the parts of the metrics record step (LambdaTask kind 10): where events are saved, the
 * drainer that sends them, the scheduler they run on and the logger. scheduled is set once the
 * first send and the periodic job are set up.
 */
class AnalyticsPipeline(
    val drainer: ChannelDrainer,
    val component: EventStoreHolder,
    val context: AppService,
    val scheduler: Scheduler,
    val config: RemoteConfigSource,
) {
    @Volatile
    @JvmField
    var scheduled = false
}
