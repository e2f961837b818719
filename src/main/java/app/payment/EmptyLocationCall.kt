package app.payment

/** The country step without a location: no country code. */
class EmptyLocationCall private constructor() : () -> Any? {
    override fun invoke(): Any? = null

    companion object {
        @JvmField
        val INSTANCE = EmptyLocationCall()
    }
}
