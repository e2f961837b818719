package app.receivers

import app.events.Constants
import app.events.HttpConnectionFactory
import app.events.VkrProxyEventCodec

/**
 * The VKR event API client: how an event is encoded, how the connection is opened and where it is
 * sent. The fields are set once by its builder.
 */
class ReferrerRepositoryBuilder {
    lateinit var constants: Constants
    lateinit var codec: VkrProxyEventCodec
    lateinit var httpFactory: HttpConnectionFactory
    lateinit var service: Lazy<*>
}
