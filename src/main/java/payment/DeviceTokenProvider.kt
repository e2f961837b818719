package payment

/** A session's token, with the device id the store app's session names (null or empty: none). */
class DeviceTokenProvider(private val token: String, val deviceId: String?) : PaymentTokenProvider {
    override fun paymentToken(): String = token
}
