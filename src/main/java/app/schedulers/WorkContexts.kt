package app.schedulers

import app.core.LazyValue
import app.reactive.Scheduler
import app.reactive.Schedulers

/** The scheduler the referrer SDK sends its analytics events on. */
class WorkContext(scheduler: Scheduler) : Scheduler by scheduler

object WorkContexts {
    @JvmField
    val LAZY_DEFAULT = LazyValue { WorkContext(Schedulers.defaultScheduler()) }

    @JvmStatic
    fun defaultContext(): WorkContext = LAZY_DEFAULT.value as WorkContext
}
