package core

/**
 * A handle on a running subscription or scheduled task; dispose stops it, and later calls do
 * nothing.
 */
fun interface Disposable {
    fun dispose()
}
