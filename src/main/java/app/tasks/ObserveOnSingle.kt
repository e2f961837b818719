package app.tasks

import app.reactive.Scheduler

/**
 * Delivers onSubscribe and the result of source on the dispatcher's thread.
 */
class ObserveOnSingle(
    val source: Single,
    val dispatcher: Scheduler,
) : Single() {
    override fun subscribe(observer: SingleObserver) {
        source.subscribe(OperatorObserver(this, observer))
    }
}
