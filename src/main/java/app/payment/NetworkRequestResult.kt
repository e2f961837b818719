package app.payment

/** A finished pay API call: the HTTP status code and the body text. */
data class NetworkRequestResult(val statusCode: Int, val response: String)
