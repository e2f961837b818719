package core

/** A value built once, on its first read, by [initializer]. */
class LazyValue(initializer: () -> Any?) : Lazy<Any?> by kotlin.lazy(initializer)
