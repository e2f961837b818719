/*
 * A sealed hierarchy of pay SDK errors, all of them RuntimeException subclasses, so a when can
 * cover every case exhaustively. The base class passes only the message to RuntimeException and
 * attaches any given cause through initCause. Subclasses add fields about the failed call, such as
 * network codes or purchase identifiers.
 */
package ru.rustore.sdk.pay.model

/** Errors of the pay SDK; all unchecked, so Java overrides may declare them freely. */
sealed class RuStorePaymentException(message: String?, cause: Throwable? = null) : RuntimeException(message) {
    // Given no cause, one may still be set later (initCause).
    init {
        // If the cause were also passed to the RuntimeException constructor, this initCause call
        // would throw IllegalStateException.
        if (cause != null) initCause(cause)
    }

    class RuStorePaymentCommonException(message: String, cause: Throwable? = null) : RuStorePaymentException(message, cause)

    class RuStorePaymentNetworkException(
        val code: String,
        val id: String,
        message: String,
        cause: Throwable? = null,
    ) : RuStorePaymentException(message, cause)

    class RuStorePayClientNotCreated(message: String, cause: Throwable? = null) : RuStorePaymentException(message, cause)

    class RuStorePayInvalidConsoleAppId : RuStorePaymentException("Console application id was not provided")

    class ApplicationSchemeWasNotProvided : RuStorePaymentException("Deeplink scheme was not provided")

    class RuStorePayInvalidActivePurchase : RuStorePaymentException("There is no active purchase")

    class InvalidCardBindingIdException : RuStorePaymentException("Invalid card binding id")

    class EmptyPaymentTokenException : RuStorePaymentException("Payment token is empty")

    /**
     * Carries the cancelled purchase's id; its purchase and product types may be unknown.
     */
    class ProductPurchaseCancelled(
        val purchaseId: PurchaseId,
        val purchaseType: PurchaseType?,
        val productType: ProductType?,
    ) : RuStorePaymentException("Product purchase was cancelled")

    /**
     * The message is the cause's message, or a fixed text when the cause is null or has no
     * message.
     */
    class ProductPurchaseException(
        val orderId: OrderId?,
        val purchaseId: PurchaseId,
        val productId: ProductId?,
        val invoiceId: InvoiceId?,
        val quantity: Quantity?,
        val purchaseType: PurchaseType?,
        val sandbox: Boolean?,
        val productType: ProductType?,
        cause: Throwable?,
    ) : RuStorePaymentException(cause?.message ?: "Product purchase failed", cause)
}
