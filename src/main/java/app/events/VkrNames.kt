package app.events

// PaymentCallback's names for the VKR event's holder, its event and its API client.
typealias ReferrerRepository = VkrEventHolder
typealias ReferrerResponse = VkrProxyEventDto

/** The results a send step gives when there is nothing to send. */
object FallbackResults {
    @JvmField
    val NO_REFERRER = ComponentFactory.unit

    @JvmField
    val NO_EVENT = ComponentFactory.noEvents
}

// ReferrerActionHandler's names for the VKR event, the step that stores it and the VKR flag.
typealias ViewUtils = VkrProxyEventDto

/** Stores (mode 0) or deletes (other modes) the event in the holder's event store. */
fun ViewEventSource(holder: VkrEventHolder, event: VkrProxyEventDto, mode: Int) =
    VkrEventStorageAction(holder.eventStore, event, mode)

/** Whether the app's meta-data turns the VKR event on (LazyProvider id 9). */
val ClientProvider.enabled: Lazy<*> get() = lazyClient

/** The fallbacks of the VKR step: a GAID timeout, any GAID error, then any error of the whole step. */
object ReferrerMappers {
    @JvmField
    val mapA = ExceptionMapper.timeout

    @JvmField
    val mapB = ExceptionMapper.nullOnThrowable

    @JvmField
    val mapC = ExceptionMapper.unitOnThrowable
}

/** The VKR step's timeout on the GAID request. */
object ReferrerFlows {
    @JvmStatic
    fun withTimeout(single: app.tasks.Single, timeout: Long, unit: java.util.concurrent.TimeUnit) =
        app.tasks.Singles.timeout(single, timeout, unit)
}
