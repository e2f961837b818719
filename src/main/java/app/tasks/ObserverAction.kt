/*
 * Runs, on a scheduler's thread, the small step an operator hands over, picked by kind: delivering
 * a value, forwarding onSubscribe, subscribing upstream, firing a timeout, or disposing a held
 * Disposable; every branch returns Unit.
 */
package app.tasks

import core.Disposable
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref

/**
 * The small actions the reactive operators hand to a scheduler, chosen by kind. Receiver and
 * argument are cast to whatever that kind expects.
 */
class ObserverAction(
    private val kind: Int,
    private val receiver: Any?,
    private val argument: Any?,
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> {
            (receiver as Emitter).onSuccess(argument)
            Unit
        }
        1 -> {
            val disposable = receiver as OperatorObserver
            // A subscription that has already completed or been disposed before this task ran gets
            // no onSubscribe.
            if (!disposable.completed.get()) {
                (argument as SingleObserver).onSubscribe(disposable)
            }
            Unit
        }
        2 -> {
            (receiver as SubscribeOnSingle).source.subscribe(argument as SingleObserver)
            Unit
        }
        3 -> {
            val observer = argument as TimeoutSingle
            val delegate = receiver as TimeoutObserver
            // Takes the timeout task out and disposes it before the error is sent.
            delegate.timeoutTask.getAndSet(null)?.dispose()
            val message = "No value after timeout ${observer.timeout} ${observer.unit}"
            delegate.onError(TimeoutException(message))
            Unit
        }
        else -> {
            val ref = receiver as Ref.ObjectRef<*>
            // The ref may still be empty, and then nothing is disposed.
            val instance = ref.element as Disposable?
            instance?.dispose()
            Unit
        }
    }
}
