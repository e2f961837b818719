package push.availability

/** The two steps an availability launch can run on its target. */
class AvailabilityDependencies(val startTask: StartTask, val senderTask: SenderTask) {

    interface StartTask {
        suspend fun execute(target: String): Result<Any?>
    }

    interface SenderTask {
        suspend fun send(target: String): Result<Any?>
    }
}
