package app.payment

import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.RuStorePaymentException

/** Accepts a saved card purchase only if it belongs to the expected [purchaseId]. */
class SavedCardPurchaseCheck(
    val purchaseId: PurchaseId,
    val owner: SavedCardInteractor,
) : (Any?) -> Any? {
    override fun invoke(card: Any?): Any? {
        val savedCard = card as SavedCard
        // A card whose purchaseId differs from the expected one is reported to the tracer, then
        // thrown.
        if (savedCard.purchaseId == purchaseId) {
            return savedCard
        }
        val exception = RuStorePaymentException.RuStorePaymentCommonException("Invalid purchase id for purchase with saved card")
        owner.crashReporter.tracer.report(exception)
        throw exception
    }
}
