package app.payment

/** Where a loaded value is kept: put replaces the kept value. */
interface ValueStorage {
    fun put(value: Any?)
}
