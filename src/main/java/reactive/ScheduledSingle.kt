package reactive

import app.reactive.Scheduler
import app.tasks.ObserveOnSingle
import app.tasks.Single
import app.tasks.SingleObserver
import app.tasks.SubscribeOnSingle
import schedulers.TaskScheduler

/** A Single moved to a scheduler: kind 0 delivers its result there, kind 1 runs it there. */
class ScheduledSingle(val source: Single, val scheduler: Scheduler, val kind: Int) : Single() {
    constructor(source: Single, scheduler: TaskScheduler, kind: Int) : this(source, scheduler.scheduler, kind)

    override fun subscribe(observer: SingleObserver) {
        (if (kind == 0) ObserveOnSingle(source, scheduler) else SubscribeOnSingle(source, scheduler)).subscribe(observer)
    }
}
