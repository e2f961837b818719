package app.tasks

import app.reactive.Scheduler

/**
 * Subscribes to source on the scheduler's thread, so the upstream work runs there.
 */
class SubscribeOnSingle(
    val source: Single,
    val scheduler: Scheduler,
) : Single() {
    override fun subscribe(observer: SingleObserver) {
        scheduler.execute(ObserverAction(2, this, observer))
    }
}
