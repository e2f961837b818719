/*
 * Chains a second Single after source: its value goes through function, which must return a
 * Single, and that Single's result reaches the observer. FlatMapObserver observes both and is the
 * disposable handed downstream; current holds whichever upstream is live, so one dispose cancels
 * source before its value or the inner Single after it.
 */
package app.tasks

import core.Disposable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Subscribes to the Single that function makes of the value of source, and gives its result.
 */
class FlatMapSingle(
    val source: Single,
    val function: (Nothing) -> Any?,
) : Single() {
    override fun subscribe(observer: SingleObserver) {
        // function is kept with a Nothing parameter and cast here so that any value can be passed
        // to it.
        source.subscribe(FlatMapObserver(observer, function as (Any?) -> Any?))
    }

    /**
     * Holds the current upstream (first source, then the inner Single) so dispose reaches it.
     */
    private class FlatMapObserver(
        private val downstream: SingleObserver,
        private val function: (Any?) -> Any?,
    ) : SingleObserver, Disposable {
        private val disposed = AtomicBoolean()
        private val current = AtomicReference<Disposable?>(null)

        private fun replace(disposable: Disposable) {
            current.set(disposable)
            // Checked after the set so a dispose that ran first still reaches the disposable just
            // stored.
            if (disposed.get()) {
                current.getAndSet(null)?.dispose()
            }
        }

        override fun onSubscribe(disposable: Disposable) {
            replace(disposable)
            downstream.onSubscribe(this)
        }

        override fun onSuccess(value: Any?) {
            val next = try {
                function(value) as Single
            } catch (e: Throwable) {
                // A throwing function or a result that is not a Single becomes the error.
                onError(e)
                return
            }
            if (disposed.get()) return
            next.subscribe(object : SingleObserver {
                override fun onSubscribe(disposable: Disposable) = replace(disposable)

                override fun onSuccess(value: Any?) {
                    if (!disposed.get()) downstream.onSuccess(value)
                }

                override fun onError(error: Throwable) = this@FlatMapObserver.onError(error)
            })
        }

        override fun onError(error: Throwable) {
            if (!disposed.get()) downstream.onError(error)
        }

        override fun dispose() {
            if (disposed.compareAndSet(false, true)) {
                current.getAndSet(null)?.dispose()
            }
        }
    }
}
