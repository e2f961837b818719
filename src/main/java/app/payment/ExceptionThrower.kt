/*
 * Zero-argument function that reads client.baseUrl, then throws the error
 * NetworkErrorParser.create builds from request.
 */
package app.payment

import kotlin.jvm.internal.Lambda

class ExceptionThrower(
    val client: RequestFactory,
    val request: PurchaseResultSource
) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        client.baseUrl
        throw NetworkErrorParser.create(request)
    }
}
