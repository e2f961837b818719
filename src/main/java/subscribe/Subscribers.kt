package subscribe

import app.tasks.Single
import reactive.Subscription

object Subscribers {
    /** Errors go to [onError], the value to [onSuccess]; cancel disposes the subscription. */
    @JvmStatic
    fun subscribe(single: Single, onError: (Throwable) -> Any?, onSuccess: (Any?) -> Any?): Subscription {
        val observer = single.subscribe(onError, onSuccess)
        return Subscription { observer.dispose() }
    }
}
