/*
 * Turns one parsed purchase DTO into one of the two public purchase shapes. The three parsers come
 * from the constructor. A private table translates the product-type name, and only the product
 * branch calls it.
 */
package app.payment

import ru.rustore.sdk.pay.model.AmountLabel
import ru.rustore.sdk.pay.model.Currency
import ru.rustore.sdk.pay.model.Description
import ru.rustore.sdk.pay.model.DeveloperPayload
import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.OrderId
import ru.rustore.sdk.pay.model.Price
import ru.rustore.sdk.pay.model.ProductId
import ru.rustore.sdk.pay.model.ProductPurchase
import ru.rustore.sdk.pay.model.ProductPurchaseStatus
import ru.rustore.sdk.pay.model.ProductType
import ru.rustore.sdk.pay.model.Purchase
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.Quantity
import ru.rustore.sdk.pay.model.SubscriptionPurchase
import ru.rustore.sdk.pay.model.SubscriptionPurchaseStatus

/**
 * Maps a [PurchaseDto] to the public model: a SUBSCRIPTION product in a subscription status, with its
 * expiration date, gives a [SubscriptionPurchase], the others (a subscription not paid yet among
 * them) a [ProductPurchase].
 * An unknown type or status name throws IllegalArgumentException (the purchase type parser reports
 * it first).
 */
internal class PurchaseModelMapper(
    val purchaseTypeParser: PurchaseTypeParser,
    val acknowledgementStateParser: AcknowledgementStateParser,
    val dateParser: DateParser,
) {
    fun mapToModel(dto: PurchaseDto): Purchase {
        // A missing purchase time stays null and is not parsed, so only present times reach the
        // date parser.
        val purchaseTime = dto.purchaseTime?.let { dateParser.parseDate(it) }
        val acknowledgementState = acknowledgementStateParser.parse(dto.acknowledgementState)
        // Both parsers run before the branch is chosen, so a bad type name fails even for a
        // purchase that would otherwise map.
        val purchaseType = purchaseTypeParser.parsePurchaseType(dto.purchaseType)
        // Example: a SUBSCRIPTION product is not subscribed if it has no expirationDate or its
        // status name is outside SubscriptionPurchaseStatus. It then falls to the product branch,
        // where ProductPurchaseStatus.valueOf must accept the status or throw
        // IllegalArgumentException.
        val subscribed = dto.expirationDate != null && SubscriptionPurchaseStatus.values().any { it.name == dto.purchaseStatus }
        return when {
            // requireNotNull cannot fail here, since subscribed already checked expirationDate; it
            // only narrows the type. This branch also leaves out dto.quantity and the product
            // type.
            dto.productType == "SUBSCRIPTION" && subscribed -> SubscriptionPurchase(
                PurchaseId(dto.purchaseId), InvoiceId(dto.invoiceId), dto.orderId?.let { OrderId(it) }, purchaseType,
                SubscriptionPurchaseStatus.valueOf(dto.purchaseStatus), Description(dto.description), purchaseTime,
                Price(dto.amount), AmountLabel(dto.amountLabel), Currency(dto.currency),
                dto.developerPayload?.let { DeveloperPayload(it) }, dto.sandbox, ProductId(dto.productId),
                dateParser.parseDate(requireNotNull(dto.expirationDate) { "Subscription without expirationDate" }),
                dto.gracePeriodEnabled, acknowledgementState,
            )
            else -> ProductPurchase(
                PurchaseId(dto.purchaseId), InvoiceId(dto.invoiceId), dto.orderId?.let { OrderId(it) }, purchaseType,
                ProductPurchaseStatus.valueOf(dto.purchaseStatus), Description(dto.description), purchaseTime,
                Price(dto.amount), AmountLabel(dto.amountLabel), Currency(dto.currency),
                dto.developerPayload?.let { DeveloperPayload(it) }, dto.sandbox, ProductId(dto.productId),
                Quantity(dto.quantity), productType(dto.productType), acknowledgementState,
            )
        }
    }

    /**
     * SUBSCRIPTION reaches this table only for purchases that the when above did not treat as
     * subscribed.
     */
    private fun productType(name: String): ProductType = when (name) {
        "CONSUMABLE" -> ProductType.CONSUMABLE_PRODUCT
        "NON_CONSUMABLE" -> ProductType.NON_CONSUMABLE_PRODUCT
        "SUBSCRIPTION" -> ProductType.SUBSCRIPTION
        else -> throw IllegalArgumentException("Unknown product type: $name")
    }
}
