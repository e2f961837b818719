package app.payment

/** A POST call with its own headers, the path below the base URL and an optional JSON body. */
data class PostRequest(
    val headers: Map<String, String>,
    val urlEndpoint: String,
    val body: String?,
) : PaymentMethodInfo {
    override fun getExtras(): Map<String, String> = headers

    override fun getIconUrl(): String = "POST"

    override fun getTitle(): String = urlEndpoint
}
