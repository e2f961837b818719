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
