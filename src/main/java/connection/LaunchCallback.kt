package connection

import app.tasks.Emitter

/**
 * Takes the result of a store screen. Kinds 1 (download) and 3 (immediate) emit the result code,
 * kinds 0 (review) and 2 (complete) emit Unit. A failed start is the error.
 */
class LaunchCallback(private val emitter: Emitter, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (value is Throwable) {
            emitter.onError(value)
            return
        }
        when (kind) {
            1, 3 -> emitter.onSuccess(value as Int)
            else -> emitter.onSuccess(Unit)
        }
    }
}
