package referrer

import android.content.Context
import app.coroutines.CoroutineScopeHolder
import app.events.ReferrerActionHandler
import app.events.SdkDependencies
import app.events.ServiceLocator
import app.install.PaymentCallback
import app.push.completion.ResultDispatcher
import app.reactive.Schedulers
import app.tasks.FlatMapSingle
import app.tasks.MapSingle
import app.tasks.Singles
import app.tasks.TaskSubscriber
import completion.ResultPromise

/**
 * The app's install-referrer client for the store app: fetch() asks the store for the referrer,
 * reports the analytics events, stores and schedules the VKR event, and completes the returned
 * task with the InstallReferrerV2 (null when the store has none) or the error.
 */
class ReferrerNetworkProbe(val context: Context, val kind: Int) {

    fun fetch(): ResultPromise {
        val deps = ServiceLocator.getInstance(context).sdkDependencies.value as SdkDependencies
        val referrer = MapSingle(TaskSubscriber(ReferrerActionHandler(deps, 3) as (app.tasks.Emitter) -> Unit), ReferrerSideEffect(ReferrerActionHandler(deps, 4)))
        val result = MapSingle(FlatMapSingle(referrer, ReferrerActionHandler(deps, 2)), PaymentCallback(4, deps))
        val promise = ResultPromise()
        val holder = CoroutineScopeHolder(promise)
        Singles.subscribeOnObserveOn(Schedulers.io(), result, Schedulers.main())
            .subscribe(ResultDispatcher(holder, 2) as (Throwable) -> Unit, ResultDispatcher(holder, 3) as (Any?) -> Unit)
        return promise
    }

    /** Runs the step for its effect and hands the value on unchanged. */
    private class ReferrerSideEffect(val step: (Any?) -> Any?) : (Any?) -> Any? {
        override fun invoke(value: Any?): Any? {
            step(value)
            return value
        }
    }
}
