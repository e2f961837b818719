package app.events

import app.state.StateStore
import kotlinx.coroutines.flow.StateFlow

/** The observable side of a state store (kind 4: the store's value and its updates). */
class ActionFlow(val kind: Int, val holder: StateStore<*>) {
    val flow: StateFlow<*> get() = holder.flow
}
