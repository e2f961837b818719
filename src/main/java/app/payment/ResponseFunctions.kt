package app.payment

/** UNWRAP: the country code the geocoding step found, or an empty code when there is none. */
class ResponseFunctions private constructor() : (Any?) -> Any? {
    override fun invoke(countryCode: Any?): Any? = (countryCode as String?).orEmpty()

    companion object {
        @JvmField
        val UNWRAP = ResponseFunctions()
    }
}
