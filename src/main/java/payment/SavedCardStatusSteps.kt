package payment

import app.payment.PurchaseInfo
import app.payment.PurchaseInvoice
import app.payment.SavedCard
import app.payment.SavedCardViewModel
import ru.rustore.sdk.pay.model.Url

/** The saved-card payment's answer, as the status check reads it. */
typealias SavedCardPurchase = SavedCard

/** The 3-DS page the payment asks for (null: none, the status is polled). */
val SavedCard.url: Url? get() = paymentUrl

/** The purchase's invoice the payment was made for. */
val SavedCard.result: PurchaseInvoice get() = PurchaseInvoice(purchaseId, invoiceId)

/** The final-status test of the polled statuses (SwitchFunction kind 11 over the poller). */
typealias PurchaseStatusMapper = app.payment.SwitchFunction

/** A test of the polled values; kind 25 lets through a status that the final-status test accepted. */
class PollingRule(val arity: Int, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        25 -> value == true
        else -> throw IllegalArgumentException("No polling rule of kind $kind")
    }
}

/**
 * The status check's error step (the subscription's first callback): the check failed or timed
 * out, so the saved-card payment fails with that error.
 */
class PurchaseSuccessHandler(val viewModel: SavedCardViewModel) : (Any?) -> Any? {
    override fun invoke(error: Any?): Any? {
        viewModel.reportError(error as Throwable)
        return Unit
    }
}

/** The status check's value step: the purchase reached a final status, so its payment is completed. */
class PurchaseErrorHandler(val viewModel: SavedCardViewModel, val info: PurchaseInfo) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        viewModel.completePayment(info.purchaseId)
        return Unit
    }
}
