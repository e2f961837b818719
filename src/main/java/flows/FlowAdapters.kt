package flows

import app.tasks.Observable
import app.tasks.asObservable
import kotlinx.coroutines.flow.StateFlow

/** A view model's state as an Observable. */
object FlowAdapters {
    @JvmStatic
    fun toObservable(flow: StateFlow<*>): Observable = flow.asObservable()
}
