package app.events

import remote.FsaRequest

// PaymentCallback's names for the FSA event, its request parts and the queue's sender.
typealias EventData = EventKey
typealias EventExtra = FsaEventParamsDto
typealias EventBody = FsaEventDataDto
typealias EventRequest = FsaRequest
typealias EventResultMapper = ResultMapper
typealias Clock = ReferrerConfig

/** The steps that map a send's outcome: the status check, the connect timeout and the GAID fallback. */
object ResultMappers {
    @JvmField
    val SEND_RESULT = ExceptionMapper.statusCheck

    @JvmField
    val CONNECT_RESULT = ExceptionMapper.timeout

    @JvmField
    val REFERRER_RESULT = ExceptionMapper.nullOnThrowable
}

/** LambdaTask's name for the sender's event queue. */
val FsaEventRepository.queue: EventQueueStore get() = eventQueue

/** The FSA round's timeout on the GAID request. */
object SingleTimeouts {
    @JvmStatic
    fun timeout(single: app.tasks.Single, timeout: Long, unit: java.util.concurrent.TimeUnit) =
        app.tasks.Singles.timeout(single, timeout, unit)
}
