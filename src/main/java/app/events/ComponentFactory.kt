/*
 * Provides zero-argument factories, one shared instance per mode, whose invoke picks its result by
 * the mode fixed at construction. The second group of companion fields are aliases that point at
 * those same instances and create nothing new.
 */
package app.events

import app.config.ConfigSource
import kotlin.jvm.internal.Lambda

class ComponentFactory(arity: Int, private val mode: Int) : Lambda<Any>(arity), () -> Any {

    companion object {

        @JvmField
        val unit = ComponentFactory(0, 0)

        @JvmField
        val noEvents = ComponentFactory(0, 1)

        @JvmField
        val referrerConfig = ComponentFactory(0, 2)

        @JvmField
        val configHolder = ComponentFactory(0, 3)

        @JvmField
        val eventDispatcher = ComponentFactory(0, 4)

        @JvmField
        val eventProcessor = ComponentFactory(0, 5)

        @JvmField
        val referrerPolicy = ComponentFactory(0, 6)

        @JvmField
        val constants = ComponentFactory(0, 7)

        @JvmField
        val codec = ComponentFactory(0, 8)

        // The names ServiceLocator gives the providers above.
        @JvmField
        val SDK_THEME = referrerPolicy

        @JvmField
        val HTTP_CLIENT = configHolder

        @JvmField
        val EVENT_CODEC = codec

        @JvmField
        val CLOCK = referrerConfig

        @JvmField
        val PAYLOAD_CODEC = eventDispatcher

        @JvmField
        val NETWORK_CONFIG = eventProcessor

        @JvmField
        val TELEMETRY = constants
    }

    /**
     * Modes 2 to 7 build a fresh object on each call, and any mode outside 0 to 7 falls to the
     * codec. Mode 0 returns Unit and mode 1 always throws, so noEvents never yields a value.
     */
    override fun invoke(): Any = when (mode) {
        0 -> Unit
        1 -> throw RequestException("No events in queue to send")
        2 -> ReferrerConfig()
        3 -> ConfigHolder(ConfigSource(25))
        4 -> EventDispatcher()
        5 -> EventProcessor()
        6 -> ReferrerPolicy()
        7 -> Constants()
        else -> VkrProxyEventCodec()
    }
}
