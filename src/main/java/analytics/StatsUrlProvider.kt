package analytics

import java.net.URI

internal class StatsUrlProvider : () -> Any? {

    /**
     * An absolute path passed to resolve replaces any path on the base URI.
     */
    override operator fun invoke(): Any =
        URI(baseUrl).resolve("/v1/send_custom_event_batch").toURL()

    companion object {
        /** Address of the metrics server (setting); tests point it at this machine. */
        @JvmStatic
        var baseUrl: String = "https://stats-dg.rustore.ru"
    }
}
