package util

import lazy.LazyValue

/** Builds the pay client's lazy holders. */
object Lazies {
    @JvmStatic
    fun of(initializer: () -> Any?): LazyValue = LazyValue(initializer)
}
