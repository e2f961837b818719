package app.tasks

import app.reactive.Scheduler
import queue.EventQueue
import stream.Observer

/**
 * Delivers the values and the end of source on the scheduler's thread, in order.
 */
class ObserveOnObservable(
    val source: Observable,
    val scheduler: Scheduler,
) : Observable() {
    override fun subscribe(observer: Observer) {
        source.subscribe(OperatorObserver(observer, EventQueue(scheduler, observer)))
    }
}
