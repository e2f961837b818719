package app.tasks

import app.reactive.Scheduler
import java.util.concurrent.TimeUnit

/**
 * Fails with a TimeoutException when source gives no result within timeout units.
 */
class TimeoutSingle(
    val source: Single,
    val timeout: Long,
    val unit: TimeUnit,
    val scheduler: Scheduler,
) : Single() {
    override fun subscribe(observer: SingleObserver) {
        val parent = TimeoutObserver(observer)
        observer.onSubscribe(parent)
        parent.timeoutTask.set(scheduler.schedule(timeout, unit, ObserverAction(3, parent, this)))
        source.subscribe(parent)
    }
}
