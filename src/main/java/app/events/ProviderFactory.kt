/*
 * Builds dependencies on demand, one per selector value, for a ServiceLocator that holds them.
 * Most branches read other dependencies from the holder's properties through `.value` and cast
 * them. The holder's wiring therefore decides which selector backs each property, and a mismatch
 * surfaces as a ClassCastException when the branch runs. Selector 5 assembles SdkDependencies from
 * many of the others, so resolving it pulls in most of the graph. Selector 12, reached through the
 * else branch, yields a TLS socket factory backed by bundled certificates.
 */
package app.events

import android.content.Context
import android.content.SharedPreferences
import app.analytics.LazyProvider
import app.hknmtta.obdscan.R
import app.receivers.ReferrerRepositoryBuilder
import analytics.AnalyticsComponents
import analytics.metrics.ReferrerDataRecord
import appinfo.ReferrerAppInfo
import config.ConfigSource
import dispatch.DispatcherProvider
import dispatch.ScopeProvider
import app.push.completion.FlowUtils
import loader.Loader
import platform.AppContext
import probe.ReferrerNetworkProbe
import utils.TextUtils
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import ru.rustore.sdk.install.referrer.internal.data.vkr.ssl.CompositeX509TrustManagerApi24

// Creates the dependency chosen by [selector].
class ProviderFactory(val holder: ServiceLocator, val selector: Int) : () -> Any {
    /**
     * Each call builds a new object; nothing is cached in this class.
     */
    override fun invoke(): Any {
        return when (selector) {
            0 -> holder.context.let { context ->
                ReferrerComponent(ReferrerServiceBinder(context, ScopeProvider(18)))
            }

            // Selector 1: the data store comes from the analytics cache factory for this context,
            // the cache key from the resolved app info, and the policy from the holder's
            // localeProvider.
            1 -> holder.context.let { context ->
                val factory = AnalyticsComponents.cacheFactory.getInstance(context)
                AppInfoProvider(
                    context = context,
                    dataStore = factory.dataRecord.value as ReferrerDataRecord,
                    policy = holder.localeProvider.value as ReferrerPolicy,
                    cacheKey = (TextUtils.resolve(FlowUtils.appInfoKey).value as ReferrerAppInfo).cacheKey
                )
            }

            // Selector 2: the queue store is backed by the SharedPreferences that the holder
            // exposes as urlBuilder.
            2 -> EventQueueStore(holder.urlBuilder.value as SharedPreferences, ConfigSource(26))
            // Selector 3: the FSA repository combines the queue store, the transport from
            // sessionStore, and a network probe built from the context and the referrer config.
            3 -> FsaEventRepository(
                    eventQueueStore = holder.eventSerializer.value as EventQueueStore,
                    eventSocketTransport = holder.sessionStore.value as ConfigHolder,
                    eventFactory = ReferrerNetworkProbe(
                        context = holder.context,
                        config = holder.schedulerProvider.value as ReferrerConfig
                    )
            )

            // Selector 4: the private preferences file for FSA events. Android returns the same
            // instance for the same name within a process, so repeated calls share state.
            4 -> holder.context.getSharedPreferences("install_referrer_fsa_sp", Context.MODE_PRIVATE)
            // Selector 5: resolving this reads seven holder properties: localeProvider,
            // eventSender, appInfoProvider, deviceIdProvider, logger, threadProvider and
            // schedulerProvider.
            5 -> SdkDependencies(
                context = holder.context,
                clock = DispatcherProvider(18),
                logService = Loader(25),
                // the policy is resolved before the clock is created
                clockTraffic = (holder.localeProvider.value as ReferrerPolicy).let { ReferrerClock() },
                clockFlow = holder.eventSender.value as FsaEventRepository,
                tagMangerService = Loader(26),
                clockCounters = holder.appInfoProvider.value as AppInfoProvider,
                flowFacade = holder.deviceIdProvider.value as ReferrerComponent,
                supers = holder.logger.value as VkrEventHolder,
                clockProvider = AppContext(holder.context),
                activityContextProvider = holder.threadProvider.value as ClientProvider,
                schedulerProvider = holder.schedulerProvider.value as ReferrerConfig
            )

            6 -> ClientProvider(holder.context)
            // Selector 7: the nested factory uses selector 12, which falls to the else branch, so
            // HttpConnectionFactory gets a function that builds the custom TLS socket factory.
            7 -> HttpConnectionFactory(ProviderFactory(holder, 12))
            // Selector 8: VKR events are kept in the preferences the holder exposes as retryPolicy
            // and encoded with the proxy event codec.
            8 -> VkrEventStore(
                    sharedPreferences = holder.retryPolicy.value as SharedPreferences,
                    signedRequestBuilder = holder.signatureProvider.value as VkrProxyEventCodec
            )

            // Selector 9: apply fills the builder before the repository is constructed. The
            // service is a Kotlin lazy over LazyProvider(8, builder), so it is created only on
            // first access, after the other fields are already set.
            9 -> VkrEventRepository(ReferrerRepositoryBuilder().apply {
                constants = holder.telemetryProvider.value as Constants
                codec = holder.signatureProvider.value as VkrProxyEventCodec
                httpFactory = holder.cacheProvider.value as HttpConnectionFactory
                service = lazy(LazyProvider(8, this))
            })

            10 -> VkrEventHolder(
                session = holder.tokenProvider.value as VkrEventStore,
                repository = holder.timeProvider.value as VkrEventRepository
            )

            // Selector 11: a preferences file for VKR proxy events, separate from the FSA file of
            // selector 4.
            11 -> holder.context.getSharedPreferences("ru.rustore.sdk.install.referrer.vkr_proxy_events", Context.MODE_PRIVATE)
            else -> CompositeX509TrustManagerApi24(
                listOf(
                    R.raw.sdk_install_referrer_ministry_of_digital_root,
                    R.raw.sdk_install_referrer_ministry_of_digital_sub_2024
                ).map {
                    // Each raw certificate resource is read whole as UTF-8 text, and use closes
                    // the stream even if reading fails. Empty resources are dropped before the
                    // trust manager sees them.
                    holder.context.resources.openRawResource(it).use { stream ->
                        stream.reader(Charsets.UTF_8).readText()
                    }
                }.filter { string -> string.isNotEmpty() }
            ).let { compositeX509TrustManagerApi24 ->
                SSLContext.getInstance("TLSv1.2").apply {
                    // Only the composite trust manager is supplied; the null key managers and
                    // random source fall back to provider defaults. The branch returns the socket
                    // factory, not the SSLContext.
                    init(null, arrayOf<X509TrustManager>(compositeX509TrustManagerApi24), null)
                }.socketFactory
            }
        }
    }
}
