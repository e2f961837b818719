package analytics

// Kind 0 handles a failure (Throwable), any other kind a success (Unit).
internal class UnitCallback(
    private val pipeline: AnalyticsPipeline,
    private val kind: Int,
) : (Any?) -> Unit {

    /**
     * Both kinds ignore value and throw ClassCastException when config is not a
     * RemoteConfigSource.
     */
    override operator fun invoke(value: Any?): Unit = when (kind) {
        0 -> {
            pipeline.config as RemoteConfigSource
            Unit
        }

        else -> {
            pipeline.config as RemoteConfigSource
            Unit
        }
    }
}
