package app.payment

class StatusCodeChecker(
    val target: StatusTarget,
) : (Any?) -> Any? {

    /**
     * Codes 1 to 399, such as 200, return the source unchanged.
     */
    override fun invoke(o: Any?): Any? = (o as PurchaseResultSource).also { source ->
        source.statusCode.let { code ->
            // Error and non-positive status codes are turned into an exception
            if (code >= 400 || code <= 0) {
                target.client
                throw NetworkErrorParser().parseNetworkError(source.response)
            }
        }
    }
}
