package app.payment

import org.json.JSONObject
import ru.rustore.sdk.pay.model.ProductType

/*
 * The active-products answer as app.install.PaymentCallback reads it: case 22 parses the body into
 * ProductDto items, case 12 maps them to the public Product.
 */

/** The answer of a pay API call as the response steps read it: the body text. */
typealias ApiResponse = NetworkRequestResult

/** One product of {"body": [...]}; price, promoImageUrl, description and subscriptionInfo are optional. */
class ProductDto(
    val productId: String,
    val type: String,
    val amountLabel: String,
    val price: Int?,
    val currency: String,
    val imageUrl: String,
    val promoImageUrl: String?,
    val title: String,
    val description: String?,
    val subscriptionInfo: SubscriptionInfoDto?,
)

/** One subscription period: its type (the JSON key "period"), duration, and currency and price when priced. */
class PeriodDto(val type: String, val duration: String, val currency: String?, val price: Int?)

/** The JSON helpers of the response parsers. */
object PayUtils {
    /** The string at key, or null when the key is missing or holds JSON null. */
    @JvmStatic
    fun optStringOrNull(json: JSONObject, key: String): String? =
        if (json.has(key) && !json.isNull(key)) json.getString(key) else null
}

/** The active-products request's answer step (PaymentCallback case 22). */
class ProductsRequest(val parser: PayUtils = PayUtils)

/** Maps product DTOs to the public model (PaymentCallback case 12). */
class ProductsLoader(val mapper: ProductModelMapper)

class ProductModelMapper(val typeMapper: ProductTypeMapper)

/** The backend's product type names; an unknown one is reported and thrown. */
class ProductTypeMapper(val crashReporter: CrashReporter) {
    fun map(name: String): ProductType = when (name) {
        "CONSUMABLE" -> ProductType.CONSUMABLE_PRODUCT
        "NON_CONSUMABLE" -> ProductType.NON_CONSUMABLE_PRODUCT
        "SUBSCRIPTION" -> ProductType.SUBSCRIPTION
        else -> IllegalStateException("Unknown product type: $name").let {
            crashReporter.tracer.report(it)
            throw it
        }
    }
}
