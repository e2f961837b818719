package scheduling

/** Error ends of subscriptions that expect none. */
object ErrorHandlers {
    /** Hands an unexpected error to the thread's uncaught-exception handler. */
    @JvmField
    val DEFAULT: (Throwable) -> Unit = { error ->
        val thread = Thread.currentThread()
        thread.uncaughtExceptionHandler?.uncaughtException(thread, error)
    }
}
