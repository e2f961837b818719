package app.flows

import app.tasks.Observable
import core.Disposable

object FlowCollector {
    /** Subscribes [onNext] (and [onError] when given) to [source]; [mask] is the default-argument mask. */
    @JvmStatic
    fun collectFlow(source: Observable, onError: ((Throwable) -> Any?)?, onNext: (Any?) -> Any?, mask: Int): Disposable =
        source.subscribe(onError, null, onNext)
}
