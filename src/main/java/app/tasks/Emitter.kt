package app.tasks

import core.Disposable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Hands one terminal signal to the observer. The first onSuccess, onError or dispose wins; each of
 * them runs the cancellable once.
 */
class Emitter(private val observer: SingleObserver) : Disposable {
    @JvmField
    val completed = AtomicBoolean()
    private val cancellable = AtomicReference<(() -> Any?)?>(null)

    fun onSuccess(value: Any?) {
        if (completed.compareAndSet(false, true)) {
            try {
                observer.onSuccess(value)
            } finally {
                cancel()
            }
        }
    }

    fun onError(error: Throwable) {
        if (completed.compareAndSet(false, true)) {
            try {
                observer.onError(error)
            } finally {
                cancel()
            }
        }
    }

    /**
     * Replaces the cancellable; one set after the end runs at once.
     */
    fun setCancellable(action: () -> Any?) {
        cancellable.set(action)
        if (completed.get()) {
            cancel()
        }
    }

    override fun dispose() {
        if (completed.compareAndSet(false, true)) {
            cancel()
        }
    }

    private fun cancel() {
        cancellable.getAndSet(null)?.invoke()
    }
}
