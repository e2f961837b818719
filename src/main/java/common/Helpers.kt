package common

import app.tasks.Single
import reactive.ScheduledSingle
import schedulers.TaskScheduler

object Helpers {
    /** [single] run on [subscribeOn], its result delivered on [observeOn]. */
    @JvmStatic
    fun onScheduler(subscribeOn: TaskScheduler, single: Single, observeOn: TaskScheduler): ScheduledSingle =
        ScheduledSingle(ScheduledSingle(single, subscribeOn, 1), observeOn, 0)
}
