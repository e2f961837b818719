package chain

import app.session.PurchaseSession
import app.session.StatusCallback
import app.tasks.Observable
import core.Disposable
import payment.PollingRule
import sources.EmptySource
import stream.FunctionStream
import stream.Observer

/**
 * One stream step under three shapes. Kind 0 produces the values of a producing block: each
 * subscriber runs the block on its own thread with a PurchaseSession whose values, completion or
 * failure reach the subscriber, and disposing the subscription stops the block's emitter. Kind 1
 * gives each value of source through function (map). The (source, rule) shape lets through the
 * values the rule accepts (filter).
 */
class ChainedTask private constructor(
    val source: Any?,
    val function: (Any?) -> Any?,
    val kind: Int,
) : Observable() {
    constructor(context: EmptySource, block: (Any?) -> Any?, kind: Int) : this(context as Any?, block, kind)

    constructor(source: Observable, function: (Any?) -> Any?, kind: Int) : this(source as Any?, function, kind)

    constructor(source: Observable, rule: PollingRule) : this(source, rule, 2)

    override fun subscribe(observer: Observer) {
        when (kind) {
            0 -> {
                val callback = ObserverCallback(observer)
                observer.onSubscribe(callback)
                try {
                    function(PurchaseSession(callback))
                } catch (e: Throwable) {
                    callback.fail(e)
                }
            }
            1 -> FunctionStream(source as Observable, function, 1).subscribe(observer)
            else -> FunctionStream(source as Observable, function, 0).subscribe(observer)
        }
    }

    /** Hands the block's values and its end to the observer; nothing after the end or a cancel. */
    private class ObserverCallback(val observer: Observer) : StatusCallback(), Disposable {
        @Volatile
        private var disposed = false

        /** The subscriber left: the block's emitter stops and nothing more reaches it. */
        override fun dispose() {
            disposed = true
            cancel()
        }

        override fun set(value: Any?) {
            if (!isStopped()) observer.onNext(value)
        }

        override fun complete() {
            val ended = isDone()
            super.complete()
            if (!ended && !disposed) observer.onComplete()
        }

        override fun fail(e: Throwable) {
            val ended = isDone()
            super.fail(e)
            if (!ended && !disposed) observer.onError(e)
        }
    }
}
