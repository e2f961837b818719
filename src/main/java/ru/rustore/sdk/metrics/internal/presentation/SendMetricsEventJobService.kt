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
 * The periodic metrics job: drains the stored events on a worker thread, then finishes. c is set
 * once the system stops the job, after which it is no longer finished from here.
 */
class SendMetricsEventJobService : JobService() {
    val a: Lazy<Any> = lazy(JobServiceAction(this, 0) as () -> Any)

    @Volatile
    var c = false

    private var run: OperatorObserver? = null

    override fun onStartJob(params: JobParameters): Boolean {
        c = false
        val scheduler = Schedulers.worker()
        run = Singles.subscribeOnObserveOn(scheduler, TaskSubscriber(JobServiceAction(this, 1) as () -> Any), scheduler)
            .subscribe({ JobFinishCallback(this, params, 0)(it) }, { JobFinishCallback(this, params, 1)(it) })
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        c = true
        run?.dispose()
        return true
    }
}
