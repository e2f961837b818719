/*
 * Tests two Observable operators against a hand-made source that signals synchronously on
 * subscribe. The shared observer records every value, error and completion into signals. It also
 * keeps the Disposable it was given in upstream, so a test can dispose the chain and then check
 * what got through.
 */
package app.tasks

import app.reactive.Scheduler
import core.Disposable
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import stream.Observer

class ObservableTest {
    private val signals = mutableListOf<Any?>()
    private var upstream: Disposable? = null
    private val observer = object : Observer {
        override fun onSubscribe(disposable: Disposable) { upstream = disposable }
        override fun onNext(value: Any?) { signals += value }
        override fun onError(error: Throwable) { signals += error }
        override fun onComplete() { signals += "complete" }
    }

    /** Emits its values, then completes when asked, all on the subscribing thread. */
    private fun source(vararg values: Any?, complete: Boolean) = object : Observable() {
        override fun subscribe(observer: Observer) {
            observer.onSubscribe(object : Disposable { override fun dispose() {} })
            values.forEach { observer.onNext(it) }
            if (complete) observer.onComplete()
        }
    }

    @Test
    fun takeOneGivesTheFirstValueAndNothingAfterItsCompletion() {
        // The source never completes, so the "complete" seen here must come from takeOne itself,
        // right after the first value; 2 is dropped.
        source(1, 2, complete = false).takeOne().subscribe(observer)

        assertEquals(listOf<Any?>(1, "complete"), signals)
    }

    @Test
    fun observeOnDropsQueuedEventsOnceDisposedAfterTheSourceEnded() {
        val queued = mutableListOf<() -> Any?>()
        // A scheduler that only queues actions, so nothing downstream runs until the test drains
        // queued.
        val scheduler = object : Scheduler {
            override fun schedule(delay: Long, unit: TimeUnit, action: () -> Any?): Disposable = throw UnsupportedOperationException()
            override fun execute(action: () -> Any?) { queued += action }
        }

        source(1, complete = true).observeOn(scheduler).subscribe(observer)
        // Disposing before the queued value and completion run must stop both from being
        // delivered, even though the source had already completed.
        upstream!!.dispose()
        queued.forEach { it() }

        assertEquals(emptyList<Any?>(), signals)
    }
}
