/*
 * A subscription purchase record: identifiers, status, price and payload, plus product id,
 * expiration date, grace-period flag and subscription token. Only orderId, purchaseTime and
 * developerPayload may be null.
 */
package ru.rustore.sdk.pay.model

import java.util.Date

data class BillingSubscription(
    val purchaseId: PurchaseId,
    val invoiceId: InvoiceId,
    val orderId: OrderId?,
    val purchaseType: PurchaseType,
    val status: SubscriptionPurchaseStatus,
    val description: Description,
    val purchaseTime: Date?,
    val price: Price,
    val amountLabel: AmountLabel,
    val currency: Currency,
    val developerPayload: DeveloperPayload?,
    val sandbox: Boolean,
    val productId: ProductId,
    val expirationDate: Date,
    val gracePeriodEnabled: Boolean,
    val subscriptionToken: SubscriptionToken,
)
