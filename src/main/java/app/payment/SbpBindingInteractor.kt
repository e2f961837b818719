package app.payment

import ru.rustore.sdk.pay.model.PurchaseId

/** The SBP-binding payment's parts: its result, the invoice announcements and the payment call. */
class SbpBindingInteractor(
    val paymentResultHolder: PaymentResultRepository,
    val purchaseInvoiceStore: PurchaseInvoiceStore,
    val paymentRepository: PaymentCallRepository,
    override val crashReporter: CrashReporter,
    /** Where the SBP purchase's events go (SbpBindingEvent). */
    val router: PayEventChannel = PayEventChannel(),
    /** The purchases paid through SBP, by id. */
    val purchaseIdStore: PurchaseIdStore = PurchaseIdStore(),
) : SbpBindingContext

/** SwitchFunction kind 4's names: the SBP-binding screen's view model, its checked payment and its states. */
internal typealias SbpPurchaseHandler = SbpBindingViewModel
typealias SbpBindingResult = SbpBindingPurchase
typealias SbpPurchaseType = PaymentEffect
typealias UnsupportedSbpPurchase = DefaultCouponState
typealias SbpPurchase = PurchasedCouponState

/** The SBP purchase's events. */
enum class SbpBindingEvent { COMPLETED }

/** The ids of the purchases paid through SBP, as they are paid. */
class PurchaseIdStore {
    val purchaseIds = PayEventChannel()
}
