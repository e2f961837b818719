package app.reactive

import android.os.Looper

/**
 * The shared schedulers: io for blocking calls, worker (also background and default) for the
 * rest, main for the main looper.
 */
object Schedulers {
    private val io: Scheduler by lazy { analytics.Scheduler() }
    private val worker: Scheduler by lazy { analytics.Scheduler() }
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
