/*
 * The offer methods only enqueue, so a caller must follow them with drain before anything reaches
 * downstream; deliver then hands events over in queue order until an error, a completion or cancel
 * stops it.
 */
package queue

import app.reactive.Scheduler
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import stream.Observer

/**
 * Queues events for downstream; drain empties the queue on the scheduler's thread, one drain at a
 * time.
 */
class EventQueue(
    private val scheduler: Scheduler,
    private val downstream: Observer,
) {
    /**
     * Kind 0 carries a value, 1 an error and 2 a completion.
     */
    private class Event(val kind: Int, val value: Any?)

    private val events = ConcurrentLinkedQueue<Event>()
    private val pending = AtomicInteger()

    @Volatile
    private var cancelled = false

    fun offerNext(value: Any?) {
        events.offer(Event(0, value))
    }

    fun offerError(error: Throwable) {
        events.offer(Event(1, error))
    }

    fun offerComplete() {
        events.offer(Event(2, null))
    }

    fun drain() {
        // Only the caller that raises the count from zero schedules deliver; later calls just add
        // work that the running pass will pick up.
        if (pending.getAndIncrement() == 0) {
            scheduler.execute { deliver() }
        }
    }

    fun cancel() {
        cancelled = true
        events.clear()
    }

    private fun deliver() {
        var missed = 1
        while (true) {
            while (!cancelled) {
                val event = events.poll() ?: break
                when (event.kind) {
                    0 -> downstream.onNext(event.value)
                    1 -> { cancelled = true; downstream.onError(event.value as Throwable) }
                    else -> { cancelled = true; downstream.onComplete() }
                }
            }
            // Subtracts the drains already served: if two more came during a pass, 3 minus 1
            // leaves 2 and the loop runs again.
            missed = pending.addAndGet(-missed)
            if (missed == 0) return
        }
    }
}
