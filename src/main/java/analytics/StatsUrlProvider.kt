package analytics

import java.net.URI

internal class StatsUrlProvider : () -> Any? {

    /**
     * An absolute path passed to resolve replaces any path on the base URI.
     */
    override operator fun invoke(): Any =
        URI("https://stats-dg.rustore.ru").resolve("/v1/send_custom_event_batch").toURL()
}
