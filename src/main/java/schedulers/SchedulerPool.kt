package schedulers

import app.reactive.Schedulers
import core.LazyValue

/** The shared schedulers: background work and the main thread. */
object SchedulerPool {
    @JvmField
    val lazyInit = LazyValue { Schedulers }

    @JvmStatic
    fun background(): TaskScheduler = TaskScheduler(Schedulers.background())

    @JvmStatic
    fun mainThread(): TaskScheduler = TaskScheduler(Schedulers.main())
}
