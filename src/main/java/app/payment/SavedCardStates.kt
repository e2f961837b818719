package app.payment

import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.ProductType
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.Title
import ru.rustore.sdk.pay.model.Url

/** The product of the purchase as the payment screens' header shows it. */
sealed interface PurchaseItemType {
    val icon: Url
    val title: Title
}

data class ProductItemType(override val icon: Url, override val title: Title) : PurchaseItemType

data class SubscriptionItemType(override val icon: Url, override val title: Title) : PurchaseItemType

/** The payment screen's names for the header items. */
typealias ProductItem = ProductItemType
typealias SubscriptionItem = SubscriptionItemType

/** The purchase being paid with its header item (a subscription's or a product's). */
data class PurchaseInfo(val record: PurchaseRecord) {
    val productType: ProductType get() = record.productType
    val invoiceId: InvoiceId get() = record.invoiceId
    val purchaseId: PurchaseId get() = record.purchaseId

    /** The payment screen's name for [item]. */
    val product: PurchaseItemType get() = item

    val item: PurchaseItemType
        get() = if (record.productType == ProductType.SUBSCRIPTION) {
            SubscriptionItemType(record.productInfo.icon, record.productInfo.title)
        } else {
            ProductItemType(record.productInfo.icon, record.productInfo.title)
        }
}

/** The paying user as the header shows them. */
data class ScreenUser(val name: String, val avatar: Url?)

/**
 * The saved-card screen's content: the purchase, the user (if known) and, once the backend asks for
 * it, the 3-DS page to open (url).
 */
data class ProductRequest(val whiteLabelEnabled: Boolean, val purchase: PurchaseInfo, val user: ScreenUser?, val url: Url?) : PaymentState2 {
    /** The content with the 3-DS page to open (the saved-card status check's copy). */
    constructor(url: Url, confirmationParams: PurchaseInfo, paymentOptions: ScreenUser?, isProcessing: Boolean) : this(isProcessing, confirmationParams, paymentOptions, url)

    val confirmationParams: PurchaseInfo get() = purchase
    val paymentOptions: ScreenUser? get() = user
    val isProcessing: Boolean get() = whiteLabelEnabled
}

/** No purchase to show yet. */
object SavedCardIdle : PaymentState2

/** The saved-card payment is running. */
object ProcessingStatus

/** A saved-card payment started for the purchase's invoice. */
data class SavedCardPaymentStartedEvent(val purchaseId: PurchaseId, val invoiceId: InvoiceId)

/** A message the 3-DS page posted. */
data class PaymentPageMessage(val message: String)
