/*
 * Throws IllegalArgumentException, message followed by value: "Bad: 5".
 */
package checks

object Unsupported {
    @JvmStatic
    fun fail(value: Any?, message: String): Nothing = throw IllegalArgumentException(message + value)
}
