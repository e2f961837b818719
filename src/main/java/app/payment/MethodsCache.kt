package app.payment

/** The payment methods the sheet lists now. */
class MethodsCache {
    @Volatile
    var methods: Set<*> = emptySet<Any?>()
}
