/*
 * Holds seven shared one-argument handlers, chosen by mode, that serve as result checks and error
 * fallbacks. MAPPER and HANDLER alias two of them.
 */
package app.events

import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Lambda

class ExceptionMapper(arity: Int, private val mode: Int) : Lambda<Any?>(arity), (Any?) -> Any? {

    companion object {

        @JvmField
        val statusCheck = ExceptionMapper(1, 0)

        @JvmField
        val timeout = ExceptionMapper(1, 1)

        @JvmField
        val unitOnThrowable = ExceptionMapper(1, 2)

        @JvmField
        val unitOnEmptyValue = ExceptionMapper(1, 3)

        @JvmField
        val nullOnThrowable = ExceptionMapper(1, 4)

        @JvmField
        val ignoreThrowable = ExceptionMapper(1, 5)

        @JvmField
        val nullOnThrowableDefault = ExceptionMapper(1, 6)

        // The names AppInfoProvider gives its error fallback and error handler.
        @JvmField
        val MAPPER = unitOnThrowable

        @JvmField
        val HANDLER = ignoreThrowable
    }

    override fun invoke(p1: Any?): Any? = when (mode) {
        0 -> {
            val response = p1 as HttpResponse
            val code = response.code
            // Codes of 400 and above throw IllegalStateException carrying the code and body, so
            // 404 fails and 302 passes.
            check(code < 400) { "error code: $code, body: ${response.body}" }
            Unit
        }
        1 -> {
            val throwable = p1 as Throwable
            // Only timeouts become null; any other throwable is rethrown to the caller.
            if (throwable !is TimeoutException) {
                throw throwable
            }
            null
        }
        2 -> {
            // Because of the cast, a non-Throwable argument fails with ClassCastException instead
            // of being swallowed.
            p1 as Throwable
            Unit
        }
        3 -> {
            // Accepts only Unit, mapping an empty success to Unit.
            p1 as Unit
            Unit
        }
        4 -> {
            p1 as Throwable
            null
        }
        5 -> {
            p1 as Throwable
            Unit
        }
        else -> {
            p1 as Throwable
            null
        }
    }
}
