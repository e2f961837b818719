package app.subjects

import app.reactive.BooleanDisposable
import app.tasks.Observable
import java.util.concurrent.CopyOnWriteArrayList
import stream.Observer

/**
 * Keeps the last value handled (first the one it is created with) and passes each new one to its
 * observers; an observer gets the kept value when it subscribes, unless that value is null.
 */
class EventSource(initial: Any?) : Observable() {
    @Volatile
    var value: Any? = initial
        private set

    private val observers = CopyOnWriteArrayList<Pair<Observer, BooleanDisposable>>()

    override fun subscribe(observer: Observer) {
        val subscription = BooleanDisposable()
        observer.onSubscribe(subscription)
        if (subscription.disposed) return
        observers.add(observer to subscription)
        value?.let { observer.onNext(it) }
    }

    fun handle(event: Any?) {
        value = event
        for (entry in observers) {
            if (entry.second.disposed) observers.remove(entry) else entry.first.onNext(event)
        }
    }
}
