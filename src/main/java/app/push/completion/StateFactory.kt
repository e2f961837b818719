/*
 * Returns a fresh ReviewState on every call; no instance is shared.
 */
package app.push.completion

import kotlin.jvm.internal.Lambda

object StateFactory : Lambda<Any>(0), Function0<Any> {

    override fun invoke(): Any {
        return ReviewState()
    }
}
