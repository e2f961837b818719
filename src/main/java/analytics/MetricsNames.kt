package analytics

// Names ServiceFactory and ServiceProvider use for the metrics container (AnalyticsComponents) and its parts.

import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

typealias MetricsContainer = AnalyticsComponents

internal val AnalyticsComponents.storage: EventStore get() = pluginSink
internal val AnalyticsComponents.callbacks: AppService get() = service

@Suppress("UNCHECKED_CAST")
internal val AnalyticsComponents.uploaderLazy: Lazy<EventUploader> get() = lazyDelivery as Lazy<EventUploader>

@Suppress("UNCHECKED_CAST")
internal val AnalyticsComponents.drainerLazy: Lazy<ChannelDrainer> get() = lazyRemote as Lazy<ChannelDrainer>

@Suppress("UNCHECKED_CAST")
internal val AnalyticsComponents.repositoryLazy: Lazy<EventQueue> get() = lazySchedulers as Lazy<EventQueue>

@Suppress("UNCHECKED_CAST")
internal val AnalyticsComponents.processorLazy: Lazy<EventProcessor> get() = lazyProcessor as Lazy<EventProcessor>

@Suppress("UNCHECKED_CAST")
internal val AnalyticsComponents.sslSocketFactoryLazy: Lazy<SSLSocketFactory> get() = lazyEvents as Lazy<SSLSocketFactory>

@Suppress("UNCHECKED_CAST")
internal val AnalyticsComponents.trustManagerLazy: Lazy<X509TrustManager> get() = lazyProvider as Lazy<X509TrustManager>

/** The metrics client's lazy (ServiceProvider kind 4). */
internal val AnalyticsComponents.clientLazy: Lazy<*> get() = lazyServices

/** The drainer's lazy under JobServiceAction's name. */
internal val AnalyticsComponents.channelDrainer: Lazy<*> get() = lazyRemote
