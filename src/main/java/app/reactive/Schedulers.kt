package app.reactive

import android.os.Looper

/**
 * The shared schedulers: io for blocking calls, worker (also background and default) for the
 * rest, main for the main looper. io and worker have several threads each, so a call that waits
 * (a purchase's status poll waits up to 60 s on worker) holds up none of the others.
 */
object Schedulers {
    private val threads = maxOf(4, Runtime.getRuntime().availableProcessors())
    private val io: Scheduler by lazy { analytics.Scheduler().apply { executor.corePoolSize = threads } }
    private val worker: Scheduler by lazy { analytics.Scheduler().apply { executor.corePoolSize = threads } }
    private val main: Scheduler by lazy { HandlerScheduler(Looper.getMainLooper()) }

    @JvmStatic
    fun io(): Scheduler = io

    @JvmStatic
    fun worker(): Scheduler = worker

    @JvmStatic
    fun background(): Scheduler = worker

    @JvmStatic
    fun defaultScheduler(): Scheduler = worker

    @JvmStatic
    fun main(): Scheduler = main
}
