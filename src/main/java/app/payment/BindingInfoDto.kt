package app.payment

/**
 * Only maskedNumber, paymentSystem and bankName may be null. The icon fields and bindingId are
 * required.
 */
data class BindingInfoDto(
    val bindingId: String,
    val bankIcon: String,
    val maskedNumber: String?,
    val paymentSystemIcon: String,
    val paymentSystem: String?,
    val bankName: String?,
)
