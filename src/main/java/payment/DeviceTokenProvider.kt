package payment

/**
 * A session's token, with the device id the store app's session names (null or empty: none) and
 * the base URL its requests go to.
 */
class DeviceTokenProvider(private val token: String, val deviceId: String?, private val baseUrl: String = "") : PaymentTokenProvider {
    override fun paymentToken(): String = token

    /** The base URL (ResponseMapper reads the request target under this name). */
    fun body(): String = baseUrl
}
