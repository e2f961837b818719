/*
 * Turns a RequestException into the fixed fallback value and rethrows every other throwable
 * unchanged.
 */
package app.events

import kotlin.jvm.internal.Lambda

class ErrorPassthrough(private val fallbackValue: Int) : Lambda<Any?>(1), (Throwable) -> Any? {

    override fun invoke(throwable: Throwable): Any? {
        if (throwable !is RequestException) {
            throw throwable
        }
        return fallbackValue
    }
}
