package app.tasks

import app.reactive.Scheduler
import core.Disposable
import operators.LimitedSource
import stream.FunctionStream
import stream.Observer

/**
 * A source of any number of values, then at most one error or completion.
 */
abstract class Observable {
    abstract fun subscribe(observer: Observer)

    fun filter(predicate: (Any?) -> Any?): Observable = FunctionStream(this, predicate, 0)

    fun map(function: (Any?) -> Any?): Observable = FunctionStream(this, function, 1)

    /** Gives the first value, then completes; completing before it is an error. */
    fun takeOne(): Observable = LimitedSource(this)

    fun observeOn(scheduler: Scheduler): Observable = ObserveOnObservable(this, scheduler)

    fun subscribe(
        onError: ((Throwable) -> Any?)? = null,
        onComplete: (() -> Any?)? = null,
        onNext: (Any?) -> Any?,
    ): Disposable {
        val observer = LambdaObserver(onError, onComplete, onNext)
        subscribe(observer)
        return observer
    }
}
