package app.payment

import app.reactive.BooleanDisposable
import app.tasks.Observable
import java.util.concurrent.CopyOnWriteArrayList
import stream.Observer

/** Passes each value to the observers subscribed at that moment; it never ends or fails. */
class PaymentRelay : Observable() {
    private val observers = CopyOnWriteArrayList<Pair<Observer, BooleanDisposable>>()

    override fun subscribe(observer: Observer) {
        val subscription = BooleanDisposable()
        observer.onSubscribe(subscription)
        if (!subscription.disposed) observers.add(observer to subscription)
    }

    /** Same as [onNext], under the name the method selection posts with. */
    fun post(value: Any?) = onNext(value)

    /** Same as [onNext], under the name the payment presenter publishes with. */
    fun accept(value: Any?) = onNext(value)

    fun onNext(value: Any?) {
        for (entry in observers) {
            if (entry.second.disposed) observers.remove(entry) else entry.first.onNext(value)
        }
    }
}
