package installlisteners

import installmodels.InstallStateMessage
import java.util.concurrent.CompletableFuture

/**
 * The Dart side of an install-state listener: the sink of the event channel while Dart listens, a
 * waiter for the next state, and the last state nobody waited for.
 */
class InstallStateChannel {
    @Volatile
    var eventSink: StateSink? = null

    @Volatile
    var pendingResult: CompletableFuture<InstallStateMessage>? = null

    @Volatile
    var lastState: InstallStateMessage? = null

    /** Hands the states sent so far to Dart. */
    fun flush() {
        eventSink?.flush()
    }
}
