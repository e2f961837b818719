package app.payment

import ru.rustore.sdk.pay.model.PackageName
import ru.rustore.sdk.pay.model.Url

/** The SBP bank apps answer's step (PaymentCallback case 26 reads it into BankAppDto items). */
class AppsRequest(val parser: PayUtils = PayUtils)

/** The bank apps source that SwitchFunction kind 8 maps the answer's items for. */
class BankAppsSource

/** A bank app an SBP payment can open: its name, logo, package and deeplink scheme (SwitchFunction kind 8). */
data class BankAppItem(val name: BankName, val logoUrl: Url, val packageName: PackageName, val schema: BankSchema) {
    /** The names PaymentActionHandler kind 4 reads the bank and its deeplink by. */
    val bank: BankName get() = name
    val deeplink: BankSchema get() = schema
}

data class BankName(val value: String) {
    val name: String get() = value
}
