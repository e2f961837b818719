/*
 * One-argument lambda whose behaviour is picked by kind. Kinds 1–6 ignore the input and return
 * Unit. Kind 0 returns -1, kind 7 formats a number as two hex digits, and kind 8 converts timeouts
 * into RuStoreConnectionTimeout. Kind 9 and every higher kind fail an Emitter with a fixed error.
 * The companion holds shared instances only for kinds 0–8; the emitter-failing kinds must be
 * constructed directly.
 */
package app.update

import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Lambda
import ru.rustore.sdk.core.exception.RuStoreConnectionTimeout
import ru.rustore.sdk.core.exception.RuStoreException
import app.tasks.Emitter

class UpdateFailureMapper(arity: Int, private val kind: Int) : Lambda<Any?>(arity), (Any) -> Any? {

    override fun invoke(p0: Any): Any? {
        when (kind) {
            0 -> {
                return -1
            }

            1 -> {
                return Unit
            }

            2 -> {
                return Unit
            }

            3 -> {
                return Unit
            }

            4 -> {
                return Unit
            }

            5 -> {
                return Unit
            }

            6 -> {
                return Unit
            }

            7 -> {
                val number = p0 as Number
                // Only the low byte is kept and printed as unsigned hex: 10 gives "0a", 255
                // becomes byte -1 and gives "ff", and 300 becomes byte 44 and gives "2c".
                return String.format("%02x", number.toByte())
            }

            8 -> {
                val th = p0 as Throwable
                // Only TimeoutException and its subclasses are replaced; every other throwable is
                // returned unchanged.
                if (th is TimeoutException) {
                    return RuStoreConnectionTimeout()
                }
                return th
            }

            9 -> {
                val emitter = p0 as Emitter
                emitter.onError(
                    RuStoreException("update not available")
                )
                return Unit
            }

            else -> {
                // Covers kind 10 and any other kind not listed above.
                val emitter = p0 as Emitter
                emitter.onError(IllegalStateException("AppUpdateInfo object is already used. Call the method getAppUpdateInfo() again"))
                return Unit
            }
        }
    }

    companion object {
        @JvmField
        val MAPPER_ZERO = UpdateFailureMapper(1, 0)
        @JvmField
        val MAPPER_ONE = UpdateFailureMapper(1, 1)
        @JvmField
        val MAPPER_TWO = UpdateFailureMapper(1, 2)
        @JvmField
        val MAPPER_THREE = UpdateFailureMapper(1, 3)
        @JvmField
        val MAPPER_FOUR = UpdateFailureMapper(1, 4)
        @JvmField
        val MAPPER_FIVE = UpdateFailureMapper(1, 5)
        @JvmField
        val MAPPER_SIX = UpdateFailureMapper(1, 6)
        @JvmField
        val MAPPER_SEVEN = UpdateFailureMapper(1, 7)
        @JvmField
        val MAPPER_EIGHT = UpdateFailureMapper(1, 8)
    }

}
