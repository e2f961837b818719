package referrer

import android.content.Context
import app.events.ReferrerActionHandler
import app.events.SdkDependencies
import app.events.ServiceLocator
import app.install.PaymentCallback
import app.reactive.Schedulers
import app.results.AsyncResult
import app.tasks.FlatMapSingle
import app.tasks.MapSingle
import app.tasks.Singles
import app.tasks.Source
import app.tasks.TaskSubscriber

/**
 * The store's install-referrer client as the install-referrer plugin calls it: fetch() asks the
 * store app for the referrer, reports the analytics events and completes the returned task with the InstallReferrerV2 (null when the store has none) or the
 * error.
 */
class ReferrerNetworkProbe(val context: Context, val kind: Int) {
    fun fetch(): AsyncResult {
        val task = AsyncResult()
        val deps = ServiceLocator.getInstance(context).sslSocketFactory.value as SdkDependencies
        val referrer = Source(TaskSubscriber(ReferrerActionHandler(deps, 3)), ReferrerActionHandler(deps, 4), 1)
        // The VKR step (selector 2) stores and schedules the VKR event when the app turns it on,
        // then gives the metadata back.
        val withVkr = FlatMapSingle(referrer, ReferrerActionHandler(deps, 2))
        val result = MapSingle(withVkr, PaymentCallback(4, deps))
        Singles.subscribeOnObserveOn(Schedulers.io(), result, Schedulers.main())
            .subscribe({ task.setError(it) }, { task.setResult(it) })
        return task
    }
}
