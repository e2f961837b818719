package app.tasks

import core.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import stream.Observer

/**
 * Gives the current value of flow and each later one, on the thread that sets it, until
 * disposed.
 */
class StateFlowObservable(val flow: StateFlow<*>) : Observable() {
    override fun subscribe(observer: Observer) {
        val job = CoroutineScope(Dispatchers.Unconfined).launch(start = CoroutineStart.LAZY) {
            flow.collect { observer.onNext(it) }
        }
        observer.onSubscribe(Disposable { job.cancel() })
        job.start()
    }
}

fun StateFlow<*>.asObservable(): Observable = StateFlowObservable(this)
