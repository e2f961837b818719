package analytics

import java.net.URI

internal class StatsUrlProvider : () -> Any? {

    /**
     * An absolute path passed to resolve replaces any path on the base URI. The base comes from the
     * system property metrics.baseUrl (a run or test points it at this machine).
     */
    override operator fun invoke(): Any =
        URI(System.getProperty("metrics.baseUrl", "https://stats-dg.rustore.ru")).resolve("/v1/send_custom_event_batch").toURL()
}
