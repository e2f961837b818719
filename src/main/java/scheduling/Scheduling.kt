package scheduling

import app.reactive.Scheduler
import app.tasks.Single
import app.tasks.Singles

/** Runs a Single on subscribeOn and delivers its result on observeOn. */
object Scheduling {
    fun schedule(subscribeOn: Scheduler, single: Single, observeOn: Scheduler): Single =
        Singles.subscribeOnObserveOn(subscribeOn, single, observeOn)
}
