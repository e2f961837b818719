package reactive

import app.tasks.Single
import app.tasks.SingleObserver

/** The value of [source] through [function]. */
class MapSingle(val source: Single, val function: (Any?) -> Any?) : Single() {
    override fun subscribe(observer: SingleObserver) = app.tasks.MapSingle(source, function).subscribe(observer)
}
