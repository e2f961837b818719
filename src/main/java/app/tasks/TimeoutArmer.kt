/*
 * Emitter callback that schedules ObserverAction mode 0, carrying the emitter and payload, after
 * timeoutMillis. It stores the returned handle in holder so it can be cancelled.
 */
package app.tasks

import app.reactive.Scheduler
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class TimeoutArmer(
    private val holder: Ref.ObjectRef<Any>,
    private val scheduler: Scheduler,
    private val timeoutMillis: Long,
    private val payload: Any?,
) : (Emitter) -> Unit {
    override fun invoke(emitter: Emitter) {
        val cancellable = emitter
        holder.element = scheduler.schedule(
            timeoutMillis,
            TimeUnit.MILLISECONDS,
            ObserverAction(0, cancellable, payload),
        )
    }
}
