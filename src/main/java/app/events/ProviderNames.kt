/*
 * Gives the calls in ProviderFactory and ReferrerActionHandler the names they use. The extension
 * properties each return the ServiceLocator field whose name stands beside them. The factory
 * functions take every argument as Any and cast it to the constructor's real type before calling
 * that constructor, so an argument of the wrong type throws ClassCastException when the call is
 * made.
 */
package app.events

import analytics.metrics.ReferrerDataRecord
import android.content.Context
import android.content.SharedPreferences
import app.context.AppContext
import app.loading.Loader
import app.network.ReferrerNetworkProbe
import k5.DispatcherProvider

// ProviderFactory's names for the ServiceLocator entries: each reads the field that holds that
// provider.
val ServiceLocator.localeProvider: Lazy<Any?> get() = sdkThemeProvider
val ServiceLocator.urlBuilder: Lazy<Any?> get() = trustPair
val ServiceLocator.eventSerializer: Lazy<Any?> get() = connectionFactory
val ServiceLocator.sessionStore: Lazy<Any?> get() = httpClient
val ServiceLocator.schedulerProvider: Lazy<Any?> get() = clock
val ServiceLocator.eventSender: Lazy<Any?> get() = sharedPreferences
val ServiceLocator.logger: Lazy<Any?> get() = vkrEventHolder
val ServiceLocator.threadProvider: Lazy<Any?> get() = initializerHolder
val ServiceLocator.retryPolicy: Lazy<Any?> get() = sdkDependencies
val ServiceLocator.signatureProvider: Lazy<Any?> get() = eventCodec
val ServiceLocator.telemetryProvider: Lazy<Any?> get() = telemetry
val ServiceLocator.cacheProvider: Lazy<Any?> get() = eventQueueStore
val ServiceLocator.tokenProvider: Lazy<Any?> get() = vkrEventStore
val ServiceLocator.timeProvider: Lazy<Any?> get() = vkrEventRepository

// The Java constructors under the parameter names ProviderFactory and ReferrerActionHandler call
// them with.
fun AppInfoProvider(context: Context, dataStore: Any, policy: Any, cacheKey: Any) =
    AppInfoProvider(context, dataStore as ReferrerDataRecord, policy as ReferrerPolicy, cacheKey as String)

/**
 * The parameter names differ from the types they are cast to: eventSocketTransport must be a
 * ConfigHolder and eventFactory a ReferrerNetworkProbe.
 */
fun FsaEventRepository(eventQueueStore: Any, eventSocketTransport: Any, eventFactory: Any) =
    FsaEventRepository(eventQueueStore as EventQueueStore, eventSocketTransport as ConfigHolder, eventFactory as ReferrerNetworkProbe)

/**
 * Arguments are passed on in the same order; logService and tagMangerService must both be Loaders.
 */
fun SdkDependencies(
    context: Context,
    clock: Any,
    logService: Any,
    clockTraffic: Any,
    clockFlow: Any,
    tagMangerService: Any,
    clockCounters: Any,
    flowFacade: Any,
    supers: Any,
    clockProvider: Any,
    activityContextProvider: Any,
    schedulerProvider: Any,
) = SdkDependencies(
    context,
    clock as DispatcherProvider,
    logService as Loader,
    clockTraffic as ReferrerClock,
    clockFlow as FsaEventRepository,
    tagMangerService as Loader,
    clockCounters as AppInfoProvider,
    flowFacade as ReferrerComponent,
    supers as VkrEventHolder,
    clockProvider as AppContext,
    activityContextProvider as ClientProvider,
    schedulerProvider as ReferrerConfig,
)

fun VkrEventStore(sharedPreferences: Any, signedRequestBuilder: Any) =
    VkrEventStore(sharedPreferences as SharedPreferences, signedRequestBuilder as VkrProxyEventCodec)

fun VkrEventHolder(session: Any, repository: Any) =
    VkrEventHolder(session as VkrEventStore, repository as VkrEventRepository)

/**
 * Kotlin resolves a member before an extension, so the body calls AppInfoProvider's own
 * sendRequest rather than recursing.
 */
fun AppInfoProvider.sendRequest(name: String, eventData: Map<String, String>) = sendRequest(name, eventData)
