package operators

import app.tasks.Observable
import app.tasks.OperatorObserver
import stream.Observer

/**
 * Gives the first value of source and completes.
 */
class LimitedSource(val source: Observable) : Observable() {
    override fun subscribe(observer: Observer) {
        source.subscribe(OperatorObserver(this, observer))
    }
}
