/*
 * Adapts one upstream signal stream to one of eight behaviours picked by kind, which each
 * constructor fixes together with what the downstream and target slots hold. The completed flag
 * gates terminal signals, so in most kinds only the first of completion, error, success or dispose
 * takes effect. subscription keeps the upstream disposable that dispose and the terminal paths
 * release. Kinds 4 and 5 filter and map values with target's function, kind 6 feeds an EventQueue,
 * kind 7 forwards at most one value, kind 2 turns an error into a fallback success, kind 1 hands
 * signals to target's dispatcher, kind 3 calls two handlers, and kind 0 runs its Source's function
 * on dispose.
 */
package app.tasks

import core.Disposable
import operators.LimitedSource
import queue.EventQueue
import stream.FunctionStream
import stream.Observer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

// One observer type shared by several operators; kind selects the behaviour.
class OperatorObserver private constructor(
    val kind: Int,
    val downstream: Any?,
    val target: Any?,
) : SingleObserver, Disposable, Observer {
    /**
     * Set once a terminal signal or dispose wins; compareAndSet(false, true) lets only the first
     * of them act, while kind 6 sets it directly on completion and error.
     */
    val completed = AtomicBoolean()
    /**
     * getAndSet(null) before each dispose makes the upstream release happen at most once, however
     * many paths reach it.
     */
    val subscription = AtomicReference<Disposable?>(null)

    /**
     * The downstream slot holds a counter starting at 1, which onNext and onComplete read as the
     * number of values still expected.
     */
    constructor(source: LimitedSource, target: Observer) : this(7, AtomicInteger(1), target)

    constructor(downstream: SingleObserver, target: ErrorReturnSingle) : this(2, downstream, target)

    constructor(target: ObserveOnSingle, downstream: SingleObserver) : this(1, downstream, target)

    /**
     * Here the error handler sits in the downstream slot and the success handler in target.
     */
    constructor(errorHandler: (Throwable) -> Any?, successHandler: (Any?) -> Any?) : this(3, errorHandler, successHandler)

    constructor(downstream: Observer, target: FunctionStream) : this(4, downstream, target)

    /**
     * The Byte parameter only separates this kind 5 constructor from the kind 4 one, which takes
     * the same other parameters.
     */
    constructor(downstream: Observer, target: FunctionStream, marker: Byte) : this(5, downstream, target)

    constructor(downstream: SingleObserver, target: Source) : this(0, downstream, target)

    constructor(downstream: Observer, target: EventQueue) : this(6, downstream, target)

    override fun onSubscribe(disposable: Disposable) {
        when (kind) {
            0 -> {
                // Keep only the first upstream disposable; drop it at once if already disposed.
                do {
                    val ref = subscription
                } while (!ref.compareAndSet(null, disposable) && ref.get() == null)
                if (completed.get()) {
                    subscription.getAndSet(null)?.dispose()
                }
                (downstream as SingleObserver).onSubscribe(this)
            }
            1 -> {
                do {
                    val ref = subscription
                } while (!ref.compareAndSet(null, disposable) && ref.get() == null)
                if (completed.get()) {
                    subscription.getAndSet(null)?.dispose()
                }
                (target as ObserveOnSingle).dispatcher.execute(ObserverAction(1, this, downstream as SingleObserver))
            }
            // Kind 2 forwards the upstream disposable unchanged and stores none itself.
            2 -> (downstream as SingleObserver).onSubscribe(disposable)
            3 -> {
                do {
                    val ref = subscription
                } while (!ref.compareAndSet(null, disposable) && ref.get() == null)
                if (completed.get()) {
                    subscription.getAndSet(null)?.dispose()
                }
            }
            4, 5, 6 -> {
                do {
                    val ref = subscription
                } while (!ref.compareAndSet(null, disposable) && ref.get() == null)
                if (completed.get()) {
                    subscription.getAndSet(null)?.dispose()
                }
                (downstream as Observer).onSubscribe(this)
            }
            else -> {
                do {
                    val ref = subscription
                } while (!ref.compareAndSet(null, disposable) && ref.get() == null)
                if (completed.get()) {
                    subscription.getAndSet(null)?.dispose()
                }
                (target as Observer).onSubscribe(this)
            }
        }
    }

    override fun dispose() {
        when (kind) {
            // On the first dispose, kind 0 runs its Source's function. If that throws, the
            // upstream is released and the error goes downstream; otherwise only the upstream is
            // released.
            0 -> if (completed.compareAndSet(false, true)) {
                val parent = target as Source
                val result: Result<Unit> = runCatching { (parent.function as () -> Unit).invoke() }
                val observer = downstream as SingleObserver
                result.onFailure { error ->
                    subscription.getAndSet(null)?.dispose()
                    observer.onError(error)
                }
                result.onSuccess {
                    subscription.getAndSet(null)?.dispose()
                }
            }
            // The queue is cancelled even after the upstream ended, so its pending events are dropped.
            6 -> {
                (target as EventQueue).cancel()
                if (completed.compareAndSet(false, true)) {
                    subscription.getAndSet(null)?.dispose()
                }
            }
            else -> if (completed.compareAndSet(false, true)) {
                subscription.getAndSet(null)?.dispose()
            }
        }
    }

    /**
     * Completes target and releases the upstream at most once; onNext reaches it in kind 7 right
     * after the single expected value.
     */
    fun finish() {
        if (completed.compareAndSet(false, true)) {
            (target as Observer).onComplete()
            subscription.getAndSet(null)?.dispose()
        }
    }

    override fun onComplete() {
        when (kind) {
            4, 5 -> if (completed.compareAndSet(false, true)) {
                (downstream as Observer).onComplete()
            }
            // Kind 6 queues the completion and drains instead of signalling downstream here, so
            // the EventQueue decides when it is delivered.
            6 -> {
                completed.set(true)
                val queue = target as EventQueue
                queue.offerComplete()
                queue.drain()
            }
            else -> if (completed.compareAndSet(false, true)) {
                // A counter still above zero means no value has arrived, so kind 7 sends
                // MissingEmissionException to target instead of completing.
                if ((downstream as AtomicInteger).get() > 0) {
                    val error = MissingEmissionException("onComplete() called before all emits reached", 8)
                    (target as Observer).onError(error)
                } else {
                    finish()
                }
            }
        }
    }

    override fun onError(error: Throwable) {
        when (kind) {
            0 -> if (completed.compareAndSet(false, true)) {
                (downstream as SingleObserver).onError(error)
            }
            // Kind 1 posts the error to target's dispatcher in a SignalTask instead of calling
            // downstream itself.
            1 -> (target as ObserveOnSingle).dispatcher.execute(SignalTask(this, downstream as SingleObserver, error, 0))
            2 -> {
                val observer = downstream as SingleObserver
                if (completed.compareAndSet(false, true)) {
                    // The fallback's return value becomes a success, so an error turns into a
                    // normal result; if the fallback throws, that new exception goes downstream in
                    // place of the original.
                    val result = runCatching { (target as ErrorReturnSingle).fallback.invoke(error) }
                    result.onSuccess { value -> observer.onSuccess(value) }
                    result.onFailure { failure -> observer.onError(failure) }
                }
            }
            3 -> if (completed.compareAndSet(false, true)) {
                (downstream as (Throwable) -> Unit).invoke(error)
            }
            4, 5 -> if (completed.compareAndSet(false, true)) {
                (downstream as Observer).onError(error)
            }
            6 -> {
                completed.set(true)
                val queue = target as EventQueue
                queue.offerError(error)
                queue.drain()
            }
            else -> if (completed.compareAndSet(false, true)) {
                (target as Observer).onError(error)
            }
        }
    }

    override fun onNext(value: Any?) {
        when (kind) {
            4 -> {
                val stream = target as FunctionStream
                // The function serves as a predicate. For example, with value > 0 a value of 5 is
                // passed on and -1 is dropped. A non-Boolean result throws ClassCastException and
                // is handled like a throwing predicate.
                val result = runCatching { stream.function.invoke(value) as Boolean }
                val observer = downstream as Observer
                result.onSuccess { passed ->
                    if (!completed.get() && passed) {
                        observer.onNext(value)
                    }
                }
                result.onFailure { error ->
                    if (completed.compareAndSet(false, true)) {
                        subscription.getAndSet(null)?.dispose()
                        observer.onError(error)
                    }
                }
            }
            5 -> {
                val stream = target as FunctionStream
                // Kind 5 passes on whatever the function returns, including null, and handles
                // errors the same way as kind 4.
                val result = runCatching { (stream.function as (Any?) -> Any?).invoke(value) }
                val observer = downstream as Observer
                result.onSuccess { mapped ->
                    if (!completed.get()) {
                        observer.onNext(mapped)
                    }
                }
                result.onFailure { error ->
                    if (completed.compareAndSet(false, true)) {
                        subscription.getAndSet(null)?.dispose()
                        observer.onError(error)
                    }
                }
            }
            6 -> {
                val queue = target as EventQueue
                queue.offerNext(value)
                queue.drain()
            }
            else -> {
                // Counts down from 1: the first value brings it to 0, is forwarded and finishes,
                // and later values make it negative and are dropped.
                val remaining = (downstream as AtomicInteger).decrementAndGet()
                val observer = target
                if (remaining == 0) {
                    (observer as Observer).onNext(value)
                    finish()
                } else if (remaining > 0) {
                    (observer as Observer).onNext(value)
                }
            }
        }
    }

    override fun onSuccess(value: Any?) {
        when (kind) {
            0 -> if (completed.compareAndSet(false, true)) {
                (downstream as SingleObserver).onSuccess(value)
            }
            1 -> (target as ObserveOnSingle).dispatcher.execute(SignalTask(this, downstream as SingleObserver, value, 1))
            2 -> if (completed.compareAndSet(false, true)) {
                (downstream as SingleObserver).onSuccess(value)
            }
            else -> if (completed.compareAndSet(false, true)) {
                (target as (Any?) -> Unit).invoke(value)
            }
        }
    }
}
