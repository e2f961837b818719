package app.core

/** A failed outcome kept in place of a value (AppInfoProvider's result box). */
class FailureResult(@JvmField val exception: Throwable)

object ResultUtils {
    /** The failure's exception, or null when the outcome is a value. */
    @JvmStatic
    fun failureOf(result: Any?): Throwable? = (result as? FailureResult)?.exception
}

/** Kotlin's synchronized lazy under the name AppInfoProvider uses. */
class LazyValue(initializer: () -> Any?) : Lazy<Any?> by kotlin.lazy(initializer)
