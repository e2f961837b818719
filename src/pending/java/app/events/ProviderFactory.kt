package app.events

import android.content.Context
import android.content.SharedPreferences
import app.analytics.LazyProvider
import app.hknmtta.obdscan.R
import app.receivers.ReferrerRepositoryBuilder
import analytics.AnalyticsComponents
import analytics.metrics.ReferrerDataRecord
import appinfo.ReferrerAppInfo
import app.config.ConfigSource
import k5.DispatcherProvider
import dispatch.ScopeProvider
import app.push.completion.FlowUtils
import app.loading.Loader
import app.context.AppContext
import app.network.ReferrerNetworkProbe
import utils.TextUtils
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import ru.rustore.sdk.install.referrer.internal.data.vkr.ssl.CompositeX509TrustManagerApi24

// Creates the dependency chosen by [selector].
class ProviderFactory(val holder: ServiceLocator, val selector: Int) : () -> Any {
    /**
     * Every call builds a new object, and any selector not listed below, including 12, falls
     * through to the TLS socket factory.
     */
    override fun invoke(): Any {
        return when (selector) {
            0 -> holder.context.let { context ->
                InitializerHolder(EmojiInitializer(context, ScopeProvider(18)))
            }

            1 -> holder.context.let { context ->
                val factory = AnalyticsComponents.cacheFactory.getInstance(context)
                // Each value from the holder is cast, so a holder entry of another type fails here
                // with ClassCastException.
                AppInfoProvider(
                    context,
                    factory.record.value as ReferrerDataRecord,
                    holder.sdkThemeProvider.value as ReferrerPolicy,
                    (TextUtils.resolve(FlowUtils.appInfoKey).value as ReferrerAppInfo).type
                )
            }

            2 -> EventQueueStore(holder.trustPair.value as SharedPreferences, ConfigSource(26))
            3 -> PurchaseResult(
                    holder.connectionFactory.value as EventQueueStore,
                    holder.httpClient.value as ConfigHolder,
                    ReferrerNetworkProbe(
                        holder.context,
                        holder.clock.value as ReferrerConfig
                    )
            )

            // This file name and the one under selector 11 must stay unchanged, or data already
            // stored under them is no longer found.
            4 -> holder.context.getSharedPreferences("install_referrer_fsa_sp", Context.MODE_PRIVATE)
            5 -> SdkDependencies(
                holder.context,
                DispatcherProvider(18),
                Loader(25),
                // the policy is resolved before the clock is created
                (holder.sdkThemeProvider.value as ReferrerPolicy).let { ReferrerClock() },
                holder.sharedPreferences.value as PurchaseResult,
                Loader(26),
                holder.appInfoProvider.value as AppInfoProvider,
                holder.deviceIdProvider.value as InitializerHolder,
                holder.vkrEventHolder.value as VkrEventHolder,
                AppContext(holder.context),
                holder.initializerHolder.value as ClientProvider,
                holder.clock.value as ReferrerConfig
            )

            6 -> ClientProvider(holder.context)
            // Selector 12 reaches the else branch, so this factory gets its socket factory from
            // the bundled certificates.
            7 -> HttpConnectionFactory(ProviderFactory(holder, 12))
            8 -> VkrEventStore(
                    holder.sdkDependencies.value as SharedPreferences,
                    holder.eventCodec.value as VkrProxyEventCodec
            )

            9 -> VkrEventRepository(ReferrerRepositoryBuilder().apply {
                constants = holder.telemetry.value as Constants
                codec = holder.eventCodec.value as VkrProxyEventCodec
                httpFactory = holder.eventQueueStore.value as HttpConnectionFactory
                // The lazy holder delays building the service until first use, after the three
                // fields above are set.
                service = lazy(LazyProvider(8, this))
            })

            10 -> VkrEventHolder(
                holder.vkrEventStore.value as VkrEventStore,
                holder.vkrEventRepository.value as VkrEventRepository
            )

            11 -> holder.context.getSharedPreferences("ru.rustore.sdk.install.referrer.vkr_proxy_events", Context.MODE_PRIVATE)
            else -> CompositeX509TrustManagerApi24(
                listOf(
                    R.raw.sdk_install_referrer_ministry_of_digital_root,
                    R.raw.sdk_install_referrer_ministry_of_digital_sub_2024
                ).map {
                    // Each raw resource is read fully as UTF-8 and its stream is closed by use.
                    // Empty files are dropped before the trust manager is built.
                    holder.context.resources.openRawResource(it).use { stream ->
                        stream.reader(Charsets.UTF_8).readText()
                    }
                }.filter { string -> string.isNotEmpty() }
            ).let { compositeX509TrustManagerApi24 ->
                SSLContext.getInstance("TLSv1.2").apply {
                    // With null key managers and a null random source, the context uses its
                    // defaults, and only the composite trust manager decides which server chains
                    // are accepted.
                    init(null, arrayOf<X509TrustManager>(compositeX509TrustManagerApi24), null)
                }.socketFactory
            }
        }
    }
}
