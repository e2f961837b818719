package observe

import app.tasks.Observable
import app.tasks.asObservable
import state.StateHolder

/** The states of [holder] as an observable (kind 4: the current state, then each posted one). */
class StateObserver(val kind: Int, val holder: StateHolder) {
    fun observable(): Observable = holder.flow.asObservable()
}
