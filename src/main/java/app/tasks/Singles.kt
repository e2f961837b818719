package app.tasks

import app.reactive.Scheduler
import app.reactive.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Static entry points for building and subscribing Singles.
 */
object Singles {
    @JvmStatic
    fun map(single: Single, function: (Nothing) -> Any?): MapSingle = MapSingle(single, function)

    /** Fails with a TimeoutException when single gives no result in time. */
    @JvmStatic
    fun timeout(single: Single, timeout: Long, unit: TimeUnit): TimeoutSingle =
        TimeoutSingle(single, timeout, unit, Schedulers.worker())

    /** Gives the value of single delayMillis after it arrives. */
    @JvmStatic
    fun delay(single: Single, delayMillis: Long): FlatMapSingle =
        FlatMapSingle(single, SourceFactory(Schedulers.worker(), delayMillis))

    /** Runs single on subscribeScheduler and delivers its result on observeScheduler. */
    @JvmStatic
    fun subscribeOnObserveOn(subscribeScheduler: Scheduler, single: Single, observeScheduler: Scheduler): ObserveOnSingle =
        ObserveOnSingle(SubscribeOnSingle(single, subscribeScheduler), observeScheduler)

    @JvmStatic
    fun subscribe(single: Single, onError: (Throwable) -> Any?, onSuccess: (Any?) -> Any?): OperatorObserver =
        single.subscribe(onError, onSuccess)

    /** The value is dropped; only errors are handed on. */
    @JvmStatic
    fun subscribe(single: Single, onError: (Throwable) -> Any?): OperatorObserver =
        single.subscribe(onError) {}
}
