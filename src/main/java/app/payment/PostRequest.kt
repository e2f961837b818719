package app.payment

/** A POST call with its own headers, the path below the base URL and an optional JSON body. */
data class PostRequest(
    val headers: Map<String, String>,
    val urlEndpoint: String,
    val body: String?,
) : RequestType {
    override fun headers(): Map<String, String> = headers

    override fun method(): String = "POST"

    override fun path(): String = urlEndpoint
}
