package app.tasks

/**
 * Delivers one terminal signal of an observeOn observer on the dispatcher's thread: kind 0 the
 * error in third, other kinds the value in third.
 */
class SignalTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // The once-only check runs on the dispatcher thread, so a terminal signal or
                // dispose that won first silences this error.
                if ((first as OperatorObserver).completed.compareAndSet(false, true)) {
                    (second as SingleObserver).onError(third as Throwable)
                }
                Unit
            }
            else -> {
                if ((first as OperatorObserver).completed.compareAndSet(false, true)) {
                    (second as SingleObserver).onSuccess(third)
                }
                Unit
            }
        }
    }
}
