package app.payment

import ru.rustore.sdk.pay.model.PurchaseId

/** The answer to an SBP-binding payment: the purchase it was made for. */
class SbpBindingPurchase(val purchaseId: PurchaseId) {
    /** The payment's result as the result listener keeps it. */
    val bindingData: PaymentCompleted get() = PaymentCompleted(purchaseId)
}

/** The SBP-binding flow as its checks see it: where a failed check is reported. */
interface SbpBindingContext {
    val crashReporter: CrashReporter
}
