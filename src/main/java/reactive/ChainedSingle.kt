package reactive

import app.tasks.FlatMapSingle
import app.tasks.Single
import app.tasks.SingleObserver

/** The Single that [function] makes of the value of [source] (mode 1: flat map). */
class ChainedSingle(val source: Single, val function: (Any?) -> Any?, val mode: Int) : Single() {
    override fun subscribe(observer: SingleObserver) = FlatMapSingle(source, function).subscribe(observer)
}
