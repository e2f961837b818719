package stream

import app.tasks.Observable
import app.tasks.OperatorObserver

/**
 * Mode 0 lets through the values function returns true for (filter); other modes give each value
 * through function (map).
 */
class FunctionStream(
    val source: Observable,
    val function: (Any?) -> Any?,
    val mode: Int,
) : Observable() {
    override fun subscribe(observer: Observer) {
        source.subscribe(if (mode == 0) OperatorObserver(observer, this) else OperatorObserver(observer, this, 0))
    }
}
