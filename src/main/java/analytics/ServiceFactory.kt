/*
 * Builds, by an integer kind, one part of the metrics container from the container's storage,
 * logger, scheduler, service and other lazy parts. Because parts reach one another through lazy
 * values, building one can first build the parts it depends on, such as the uploader, repository
 * or socket factory. Kinds 0 to 4 pick a named part, and every other kind builds a TLS socket
 * factory.
 */
package analytics

import analytics.metrics.ReferrerDataRecord
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

// Each kind builds one lazily created part of the metrics container.
internal class ServiceFactory(
    private val container: AnalyticsComponents,
    private val kind: Int,
) : () -> Any? {

    override operator fun invoke(): Any? = with(container) {
        when (kind) {
            0 -> EventProcessor(storage, uploaderLazy.value, logger)
            1 -> ReferrerDataRecord(
                AnalyticsPipeline(
                    drainerLazy.value,
                    EventStoreHolder(storage),
                    service,
                    scheduler,
                    logger
                )
            )

            2 -> HttpTransport(
                FlagConfigSource(0),
                FlagConfigSource(4),
                logger,
                sslSocketFactoryLazy.value
            ).let { StatsSender(it) }

            3 -> EventRepository(storage, uploaderLazy.value)
            4 -> ChannelDrainer(storage, repositoryLazy.value, processorLazy.value)
            else -> {
                val trustManager: X509TrustManager = trustManagerLazy.value
                val sslContext = SSLContext.getInstance("TLSv1.2")
                // No key managers and a null random source mean no client certificate and the
                // default randomness, and only the container's trust manager judges servers.
                sslContext.init(null, arrayOf(trustManager), null)
                sslContext.socketFactory
            }
        }
    }
}
