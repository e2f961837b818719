/*
 * Exposes a StateObserver's states as an Observable for task code.
 */
package app.events

import app.tasks.Observable
import observe.StateObserver

object EventStreams {
    @JvmStatic
    fun toFlow(states: StateObserver): Observable = states.observable()
}
