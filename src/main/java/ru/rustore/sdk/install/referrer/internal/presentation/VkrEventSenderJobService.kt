package ru.rustore.sdk.install.referrer.internal.presentation

import android.app.job.JobParameters
import android.app.job.JobService
import app.analytics.LazyProvider
import app.events.ServiceLocator
import app.events.VkrEventHolder
import app.install.PaymentCallback
import app.reactive.Schedulers
import app.tasks.FlatMapSingle
import app.tasks.OperatorObserver
import app.tasks.Singles
import app.tasks.TaskSubscriber

/**
 * Sends the stored VKR event, if any, and removes it once the API took it. A failed send keeps the
 * event for the next referrer request; the job is not rescheduled.
 */
class VkrEventSenderJobService : JobService() {
    private val holder = lazy { ServiceLocator.getInstance(applicationContext).vkrEventHolder.value as VkrEventHolder }
    private var subscription: OperatorObserver? = null

    override fun onStartJob(params: JobParameters): Boolean {
        val send = FlatMapSingle(TaskSubscriber(LazyProvider(6, holder.value)), PaymentCallback(6, holder.value))
        subscription = Singles.subscribeOnObserveOn(Schedulers.io(), send, Schedulers.main())
            .subscribe({ jobFinished(params, false) }, { jobFinished(params, false) })
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        subscription?.dispose()
        return false
    }
}
