package ru.rustore.sdk.install.referrer.internal.presentation

import android.app.job.JobParameters
import android.app.job.JobService
import app.analytics.LazyProvider
import app.events.ErrorPassthrough
import app.events.ServiceLocator
import app.install.PaymentCallback
import app.reactive.Schedulers
import app.tasks.ErrorReturnSingle
import app.tasks.FlatMapSingle
import app.tasks.OperatorObserver
import app.tasks.Singles
import app.tasks.TaskSubscriber
import app.update.UpdateIntentHandler

/**
 * Sends the queued FSA events one round per event until the queue is empty or a send fails; a
 * failed event stays queued.
 */
class FsaEventSenderJobService : JobService() {
    /** The queue repository. */
    @JvmField
    val repository = lazy { ServiceLocator.getInstance(applicationContext).sharedPreferences.value }

    /** The analytics sender. */
    @JvmField
    val analytics = lazy { ServiceLocator.getInstance(applicationContext).appInfoProvider.value }

    /** The GAID client. */
    @JvmField
    val gaidClient = lazy { ServiceLocator.getInstance(applicationContext).deviceIdProvider.value }

    private var subscription: OperatorObserver? = null

    override fun onStartJob(params: JobParameters): Boolean {
        val repository = this.repository.value!!
        // The first round; UpdateIntentHandler kind 3 builds each next one with the counter + 1.
        val first = TaskSubscriber(LazyProvider(7, repository))
        val sent = FlatMapSingle(FlatMapSingle(first, PaymentCallback(7, repository)), PaymentCallback(9, this))
        val rounds = ErrorReturnSingle(FlatMapSingle(sent, UpdateIntentHandler(0, 3, this) as (Any?) -> Any?), ErrorPassthrough(0))
        subscription = Singles.subscribeOnObserveOn(Schedulers.io(), rounds, Schedulers.main())
            .subscribe({ jobFinished(params, false) }, { jobFinished(params, false) })
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        subscription?.dispose()
        return false
    }
}
