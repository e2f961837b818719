package app.state

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A screen's state: the current value (value/current) and its later updates (flow); update
 * replaces the value.
 */
class StateStore<T>(initial: T) {
    private val state = MutableStateFlow(initial)

    val flow: StateFlow<T> get() = state

    val value: T get() = state.value

    val current: T get() = state.value

    fun update(value: T) {
        state.value = value
    }
}
