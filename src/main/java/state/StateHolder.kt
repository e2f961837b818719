package state

import kotlinx.coroutines.flow.MutableStateFlow

/** A screen state: [value] is the current one, [post] sets it and tells the observers. */
class StateHolder(initial: Any?) {
    @JvmField
    @Volatile
    var value: Any? = initial

    val flow = MutableStateFlow(initial)

    fun post(state: Any?) {
        value = state
        flow.value = state
    }
}
