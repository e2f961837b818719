/*
 * Builds the POST request that searches a console app's active products: the app id goes into the
 * URL path and the product ids into a JSON body under productIds.
 */
package app.payment

import org.json.JSONObject
import ru.rustore.sdk.pay.model.ProductId
import ru.rustore.sdk.pay.model.RuStorePaymentException
import java.util.ArrayList
import java.util.Collections

internal class ActiveProductsRequestBuilder(
    private val params: ProductsRequestParams,
    private val productIds: ArrayList<*>,
) : Function0<Any> {
    override fun invoke(): Any {
        // Without a console app id, invoking this throws instead of returning a request.
        val appId = params.consoleAppId ?: throw RuStorePaymentException.RuStorePayInvalidConsoleAppId()
        val url = "public/v1/apps/${appId.value}/" + "products/searches/active-products"
        // Every element must be a ProductId; any other element makes the cast throw.
        val ids = productIds.map { (it as ProductId).value }

        // JSONObject escapes slashes; the backslashes are stripped from the body.
        val requestBody = JSONObject(Collections.singletonMap("productIds", ids))
            .toString()
            .replace("\\", "")
        return PostRequest(emptyMap(), url, requestBody)
    }
}
