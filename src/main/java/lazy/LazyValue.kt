package lazy

/**
 * A holder whose value is built once, on its first read, by the given initializer; later reads
 * return the same object. It is Kotlin's synchronized lazy under the name the pay client's fields use.
 */
class LazyValue(initializer: () -> Any?) : Lazy<Any?> by kotlin.lazy(initializer)
