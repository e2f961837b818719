package reactive

import app.tasks.ObserveOnSingle
import app.tasks.Single
import app.tasks.SingleObserver
import app.tasks.SubscribeOnSingle
import schedulers.TaskScheduler

/** [source] with its result delivered on [scheduler] (mode 0), or run on it (other modes). */
class ScheduledSingle(val source: Single, val scheduler: TaskScheduler, val mode: Int) : Single() {
    override fun subscribe(observer: SingleObserver) =
        (if (mode == 0) ObserveOnSingle(source, scheduler.scheduler) else SubscribeOnSingle(source, scheduler.scheduler)).subscribe(observer)
}
