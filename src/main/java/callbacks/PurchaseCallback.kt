package callbacks

import app.payment.PurchaseInfo
import app.payment.SavedCard
import app.payment.SavedCardViewModel
import ru.rustore.sdk.pay.model.PurchaseId

/**
 * The saved-card payment's success (kind 5): a payment with a 3-DS page opens it on the screen, a
 * payment without one is completed.
 */
class PurchaseCallback(val viewModel: SavedCardViewModel, val purchaseId: PurchaseId, val info: PurchaseInfo, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val url = (p1 as SavedCard).paymentUrl
        if (url != null) viewModel.openPaymentPage(info, url) else viewModel.completePayment(purchaseId)
        return Unit
    }
}
