/*
 * Adapts an Emitter into a no-argument function that completes the emitter with Unit and returns
 * Unit. Kind selects a branch, but every branch does the same thing, so only the emitter affects
 * the outcome.
 */
package app.push.completion

import app.tasks.Emitter
import kotlin.jvm.internal.Lambda

class ChannelNotifier(val continuation: Emitter, val kind: Int) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val result = Unit
                continuation.onSuccess(result)
                result
            }
            1 -> {
                val result = Unit
                continuation.onSuccess(result)
                result
            }
            2 -> {
                val result = Unit
                continuation.onSuccess(result)
                result
            }
            else -> {
                val result = Unit
                continuation.onSuccess(result)
                result
            }
        }
    }
}
