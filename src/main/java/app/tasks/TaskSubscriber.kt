/*
 * Wraps a block as a Single. In mode 0 the block gets an Emitter, and anything it throws is
 * reported through that emitter. In mode 1 the block takes no arguments, and its return value or
 * exception goes to the observer. Mode 1 checks the disposable given to onSubscribe before running
 * the block and again before delivering, so an observer that disposes early gets no callback.
 */
package app.tasks

import app.reactive.BooleanDisposable

class TaskSubscriber private constructor(
    private val mode: Int,
    private val block: Any,
) : Single() {

    constructor(block: (Emitter) -> Any?) : this(0, block)
    constructor(block: () -> Any?) : this(1, block)

    override fun subscribe(observer: SingleObserver) {
        when (mode) {
            0 -> {
                val emitter = Emitter(observer)
                observer.onSubscribe(emitter)
                try {
                    (block as (Emitter) -> Unit)(emitter)
                } catch (t: Throwable) {
                    emitter.onError(t)
                }
            }
            else -> {
                val cancellable = BooleanDisposable()
                observer.onSubscribe(cancellable)
                if (!cancellable.disposed) {
                    val result =
                        try {
                            Result.success((block as () -> Any)())
                        } catch (e: Throwable) {
                            Result.failure(e)
                        }
                    if (result.isSuccess) {
                        if (!cancellable.disposed) {
                            observer.onSuccess(result.getOrThrow())
                        }
                    }
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        if (!cancellable.disposed) {
                            observer.onError(error)
                        }
                    }
                }
            }
        }
    }
}
