package app.payment

import ru.rustore.sdk.pay.model.PurchaseId

/** The SBP-binding payment's parts: its result, the invoice announcements and the payment call. */
class SbpBindingInteractor(
    val paymentResultHolder: PaymentResultRepository,
    val purchaseInvoiceStore: PurchaseInvoiceStore,
    val paymentRepository: PaymentCallRepository,
    override val crashReporter: CrashReporter,
) : SbpBindingContext

/** The SBP-binding screen's check of the payment answer: the purchase must be the one paid. */
internal typealias SbpBindingPaymentHandler = SbpBindingPurchaseValidator

/**
 * What the SBP-binding screen does with a checked payment (kind 4): the payment is completed for
 * its purchase.
 */
internal class SbpBindingResultHandler(val kind: Int, val viewModel: SbpBindingViewModel) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        viewModel.paymentResultRepository.result = PaymentCompleted((p1 as SbpBindingPurchase).purchaseId)
        return Unit
    }
}
