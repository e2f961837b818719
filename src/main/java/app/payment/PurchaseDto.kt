package app.payment

/** One purchase as the purchases API sends it (inside the "body" envelope). */
data class PurchaseDto(
    val purchaseId: String,
    val productId: String,
    val invoiceId: String,
    val orderId: String?,
    val purchaseType: String,
    val purchaseStatus: String,
    val productType: String,
    val description: String,
    val purchaseTime: String?,
    val amount: Int,
    val amountLabel: String,
    val currency: String,
    val developerPayload: String?,
    val sandbox: Boolean,
    val quantity: Int,
    val acknowledgementState: String?,
    val expirationDate: String?,
    val gracePeriodEnabled: Boolean,
)
