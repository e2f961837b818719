/*
 * A purchase is one of two data classes behind the sealed Purchase interface, so a when over
 * Purchase needs only a ProductPurchase branch and a SubscriptionPurchase branch. Both carry the
 * shared fields and their own status enum. The subscription class adds expiry and grace-period
 * data and fixes quantity and productType instead of taking them from the constructor.
 */
package ru.rustore.sdk.pay.model

import java.util.Date

/** A purchase as the purchases API returns it: a product purchase or a subscription purchase. */
sealed interface Purchase {
    val purchaseId: PurchaseId
    val invoiceId: InvoiceId
    val orderId: OrderId?
    val purchaseType: PurchaseType
    val description: Description
    val purchaseTime: Date?
    val price: Price
    val amountLabel: AmountLabel
    val currency: Currency
    val developerPayload: DeveloperPayload?
    val sandbox: Boolean
    val productId: ProductId
    /**
     * For subscription purchases this is always Quantity(1).
     */
    val quantity: Quantity
    val productType: ProductType
    val acknowledgementState: AcknowledgementState
}

/**
 * A product purchase: its status is a ProductPurchaseStatus, and its quantity and productType come
 * from the constructor.
 */
data class ProductPurchase(
    override val purchaseId: PurchaseId,
    override val invoiceId: InvoiceId,
    override val orderId: OrderId?,
    override val purchaseType: PurchaseType,
    val status: ProductPurchaseStatus,
    override val description: Description,
    override val purchaseTime: Date?,
    override val price: Price,
    override val amountLabel: AmountLabel,
    override val currency: Currency,
    override val developerPayload: DeveloperPayload?,
    override val sandbox: Boolean,
    override val productId: ProductId,
    override val quantity: Quantity,
    override val productType: ProductType,
    override val acknowledgementState: AcknowledgementState,
) : Purchase

/**
 * Because this is a data class, equals, hashCode and copy cover only the constructor fields, so
 * the fixed quantity and productType play no part in them.
 */
data class SubscriptionPurchase(
    override val purchaseId: PurchaseId,
    override val invoiceId: InvoiceId,
    override val orderId: OrderId?,
    override val purchaseType: PurchaseType,
    val status: SubscriptionPurchaseStatus,
    override val description: Description,
    override val purchaseTime: Date?,
    override val price: Price,
    override val amountLabel: AmountLabel,
    override val currency: Currency,
    override val developerPayload: DeveloperPayload?,
    override val sandbox: Boolean,
    override val productId: ProductId,
    val expirationDate: Date,
    val gracePeriodEnabled: Boolean,
    override val acknowledgementState: AcknowledgementState,
) : Purchase {
    /** A subscription is bought once. */
    override val quantity: Quantity get() = Quantity(1)

    /**
     * Fixed, so a subscription purchase never reports any other product type.
     */
    override val productType: ProductType get() = ProductType.SUBSCRIPTION
}
