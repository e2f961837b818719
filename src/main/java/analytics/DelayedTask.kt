package analytics

import executors.BackgroundExecutor

internal class DelayedTask(
    private val kind: Int,
    private val action: () -> Any?,
) : Runnable {

    override fun run() {
        // Every kind except 5 runs the action on the calling thread.
        when (kind) {
            // Hands the action over to the background executor.
            5 -> BackgroundExecutor.executorLazy.value.execute(DelayedTask(6, action))
            else -> action()
        }
    }
}
