package app.events

/** The results a send step gives when there is nothing to send. */
object FallbackResults {
    @JvmField
    val NO_REFERRER = ComponentFactory.unit

    @JvmField
    val NO_EVENT = ComponentFactory.noEvents
}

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
