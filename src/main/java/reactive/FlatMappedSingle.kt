package reactive

import app.tasks.FlatMapSingle
import app.tasks.Single
import app.tasks.SingleObserver

/** FlatMapSingle under the saved-card screen's name (kind 1: the value's Single). */
class FlatMappedSingle(val source: Single, val function: (Nothing) -> Any?, val kind: Int) : Single() {
    override fun subscribe(observer: SingleObserver) = FlatMapSingle(source, function).subscribe(observer)
}
