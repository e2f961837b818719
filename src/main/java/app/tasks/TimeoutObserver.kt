/*
 * Arbitrates between a source result and TimeoutSingle's scheduled timeout, whose action calls
 * onError: completed lets only the first of onSuccess, onError or dispose act, and that one
 * disposes the pending timeoutTask handle so the timeout is dropped after a result.
 */
package app.tasks

import core.Disposable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * TimeoutSingle's observer: the first result or the timeout wins, and the loser is disposed.
 */
class TimeoutObserver(private val downstream: SingleObserver) : SingleObserver, Disposable {
    private val completed = AtomicBoolean()
    private val upstream = AtomicReference<Disposable?>(null)
    val timeoutTask = AtomicReference<Disposable?>(null)

    override fun onSubscribe(disposable: Disposable) {
        upstream.set(disposable)
        if (completed.get()) {
            upstream.getAndSet(null)?.dispose()
        }
    }

    override fun onSuccess(value: Any?) {
        if (completed.compareAndSet(false, true)) {
            // Success means the source is done, so only the timeout handle is disposed; upstream
            // is left alone.
            timeoutTask.getAndSet(null)?.dispose()
            downstream.onSuccess(value)
        }
    }

    override fun onError(error: Throwable) {
        if (completed.compareAndSet(false, true)) {
            timeoutTask.getAndSet(null)?.dispose()
            upstream.getAndSet(null)?.dispose()
            downstream.onError(error)
        }
    }

    override fun dispose() {
        if (completed.compareAndSet(false, true)) {
            timeoutTask.getAndSet(null)?.dispose()
            upstream.getAndSet(null)?.dispose()
        }
    }
}
