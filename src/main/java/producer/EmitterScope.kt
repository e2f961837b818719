package producer

/** What a producing block runs in: the emitter it sends its values through. */
interface EmitterScope {
    val emitter: ValueEmitter
}

/** Takes the values a producer sends until it is completed or cancelled. */
interface ValueEmitter {
    fun isStopped(): Boolean
    fun set(value: Any?)
    fun complete()
    fun cancel()
}
