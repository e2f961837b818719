package schedulers

import app.reactive.Scheduler

/** One of the shared schedulers, as SchedulerPool hands it out. */
class TaskScheduler(val scheduler: Scheduler)
