package app.payment

/** The purchase screen's product, user and section state (FragmentStateCollector kind 1 binds it). */
data class PurchaseOptionsState(
    val imageUrl: String?,
    val title: String?,
    val subtitle: String?,
    val userInfo: ProductDetails?,
    val isTestMode: Boolean,
    val displayConsent: Boolean,
    val displayPolicy: Boolean,
    val paymentMethods: List<PaymentMethodItem>,
    val onlyAuthorizedMethods: Boolean,
)
