package app.payment

import ru.rustore.sdk.pay.model.PurchaseId

/** The answer to an SBP-binding payment: the purchase it was made for. */
class SbpBindingPurchase(val purchaseId: PurchaseId)

/** The SBP-binding flow as its checks see it: where a failed check is reported. */
interface SbpBindingContext {
    val crashReporter: CrashReporter
}
