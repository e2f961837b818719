package outcomes

/** The outcome a result screen shows; [update] replaces it and tells the screen. */
class OutcomeHolder(initial: Any?) {
    @JvmField
    @Volatile
    var outcome: Any? = initial

    /** Told each new outcome (the screen shows it). */
    @Volatile
    var listener: ((Any?) -> Unit)? = null

    fun update(value: Any?) {
        outcome = value
        listener?.invoke(value)
    }
}
