package threads

import app.reactive.Scheduler
import app.tasks.Observable

object ThreadUtils {
    /** Delivers source's values and its end on the scheduler's thread. */
    @JvmStatic
    fun observeOn(source: Observable, scheduler: Scheduler): Observable = source.observeOn(scheduler)
}
