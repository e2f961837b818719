/*
 * Routes a single callback value into a CoroutineScopeHolder. Kinds 0, 2, 4, 6 and 8 treat the
 * value as a Throwable and call fail, and every other kind passes it to succeed. Kind 3 first
 * casts to InstallReferrerV2, so a value of another type throws instead of reaching succeed.
 */
package app.push.completion

import app.coroutines.CoroutineScopeHolder
import kotlin.jvm.internal.Lambda
import ru.rustore.sdk.install.referrer.model.InstallReferrerV2

class ResultDispatcher(
    val target: CoroutineScopeHolder,
    val kind: Int
) : Lambda<Any>(1), Function1<Any?, Any> {

    override fun invoke(result: Any?): Any {
        when (kind) {
            0 -> {
                // The cast throws for any value that is not a Throwable, including null, so fail
                // is never called in that case.
                val error = result as Throwable
                target.fail(error)
                return Unit
            }
            1 -> {
                target.succeed(result)
                return Unit
            }
            2 -> {
                val error = result as Throwable
                target.fail(error)
                return Unit
            }
            3 -> {
                val referrer = result as InstallReferrerV2
                target.succeed(referrer)
                return Unit
            }
            4 -> {
                val error = result as Throwable
                target.fail(error)
                return Unit
            }
            5 -> {
                target.succeed(result)
                return Unit
            }
            6 -> {
                val error = result as Throwable
                target.fail(error)
                return Unit
            }
            7 -> {
                target.succeed(result)
                return Unit
            }
            8 -> {
                val error = result as Throwable
                target.fail(error)
                return Unit
            }
            else -> {
                target.succeed(result)
                return Unit
            }
        }
    }
}
