package app.payment

import ru.rustore.sdk.pay.model.Url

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

/** A bound SBP account as its row shows it: the bank's icon and name (the masked number where no bank is named). */
fun BindingInfoDto.sbpBinding() =
    SbpBindingItem(bindingId, Url(bankIcon), SbpBindingName(bankName ?: maskedNumber.orEmpty()), Url(paymentSystemIcon))
