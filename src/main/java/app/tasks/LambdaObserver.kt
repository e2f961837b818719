/*
 * Gates an Observable's events through completed: it is a once-only flag shared by onError,
 * onComplete and dispose, so only the first of them acts, and onNext values arriving after it are
 * dropped.
 */
package app.tasks

import core.Disposable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import stream.Observer

/**
 * Hands an Observable's events to the given functions until it ends or is disposed.
 */
class LambdaObserver(
    private val onErrorAction: ((Throwable) -> Any?)?,
    private val onCompleteAction: (() -> Any?)?,
    private val onNextAction: (Any?) -> Any?,
) : Observer, Disposable {
    private val completed = AtomicBoolean()
    private val upstream = AtomicReference<Disposable?>(null)

    override fun onSubscribe(disposable: Disposable) {
        upstream.set(disposable)
        // Covers a dispose that ran before onSubscribe: the upstream that arrives late is disposed
        // at once instead of kept.
        if (completed.get()) {
            upstream.getAndSet(null)?.dispose()
        }
    }

    override fun onNext(value: Any?) {
        if (!completed.get()) {
            onNextAction(value)
        }
    }

    override fun onError(error: Throwable) {
        if (completed.compareAndSet(false, true)) {
            onErrorAction?.invoke(error)
        }
    }

    override fun onComplete() {
        if (completed.compareAndSet(false, true)) {
            onCompleteAction?.invoke()
        }
    }

    override fun dispose() {
        if (completed.compareAndSet(false, true)) {
            upstream.getAndSet(null)?.dispose()
        }
    }
}
