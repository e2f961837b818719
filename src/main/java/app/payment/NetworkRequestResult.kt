package app.payment

/** A finished pay API call: the HTTP status code and the body text (also read as body, rawJson, payload and code). */
data class NetworkRequestResult(val statusCode: Int, val response: String) {
    val body: String get() = response
    val rawJson: String get() = response
    val code: Int get() = statusCode
    val payload: String get() = response
}
