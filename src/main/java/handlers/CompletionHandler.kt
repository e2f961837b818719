package handlers

/**
 * Told once when the work it watches ends; the throwable is null after a normal end.
 */
interface CompletionHandler {
    fun onComplete(throwable: Throwable?)
}
