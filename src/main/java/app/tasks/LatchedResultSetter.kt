/*
 * Callback that stores a failure (mode 0, with the argument cast to Throwable) or a success (any
 * other mode) in the shared holder, then counts the latch down, so a waiting thread reads the
 * holder afterwards.
 */
package app.tasks

import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class LatchedResultSetter(
    private val holder: Ref.ObjectRef<Result<Any?>>,
    private val latch: CountDownLatch,
    private val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(it: Any?) = when (mode) {
        0 -> {
            val result =
                Result.failure<Any?>(it as Throwable)
            holder.element = result
            latch.countDown()
        }
        else -> {
            val result = Result.success(it)
            holder.element = result
            latch.countDown()
        }
    }
}
