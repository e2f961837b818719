package ru.rustore.sdk.metrics.internal.presentation

import android.app.job.JobParameters
import android.app.job.JobService
import app.reactive.Schedulers
import app.tasks.OperatorObserver
import app.tasks.Singles
import app.tasks.TaskSubscriber
import metrics.jobs.JobFinishCallback
import metrics.jobs.JobServiceAction

/**
 * The periodic metrics job: drains the stored events on a worker thread, then finishes. [stopped] is set
 * once the system stops the job, after which it is no longer finished from here.
 */
class SendMetricsEventJobService : JobService() {
    val components: Lazy<Any> = lazy(JobServiceAction(this, 0) as () -> Any)

    @Volatile
    var stopped = false

    private var run: OperatorObserver? = null

    override fun onStartJob(params: JobParameters): Boolean {
        stopped = false
        val scheduler = Schedulers.worker()
        run = Singles.subscribeOnObserveOn(scheduler, TaskSubscriber(JobServiceAction(this, 1) as () -> Any), scheduler)
            .subscribe({ JobFinishCallback(this, params, 0)(it) }, { JobFinishCallback(this, params, 1)(it) })
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        stopped = true
        run?.dispose()
        return true
    }
}
