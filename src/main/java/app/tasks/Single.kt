package app.tasks

import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * A source of one value or one error. Each subscribe starts it anew for that observer.
 */
abstract class Single {
    abstract fun subscribe(observer: SingleObserver)

    /**
     * Errors go to onError and the value to onSuccess; the returned observer disposes the
     * subscription.
     */
    fun subscribe(onError: (Throwable) -> Any?, onSuccess: (Any?) -> Any?): OperatorObserver {
        val observer = OperatorObserver(onError, onSuccess)
        subscribe(observer)
        return observer
    }

    /**
     * Waits on the calling thread for the result: returns the value or throws the error.
     */
    fun blockingGet(): Any? {
        val result = Ref.ObjectRef<Result<Any?>>()
        val latch = CountDownLatch(1)
        val subscription = subscribe(LatchedResultSetter(result, latch, 0), LatchedResultSetter(result, latch, 1))
        try {
            latch.await()
        } finally {
            subscription.dispose()
        }
        return result.element.getOrThrow()
    }
}
