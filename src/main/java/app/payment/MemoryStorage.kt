package app.payment

/** Keeps the last value put, in memory. */
class MemoryStorage : ValueStorage {
    @Volatile
    var value: Any? = null
        private set

    override fun put(value: Any?) {
        this.value = value
    }
}
