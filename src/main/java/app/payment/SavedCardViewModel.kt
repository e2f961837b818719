package app.payment

import androidx.lifecycle.ViewModel
import core.Disposable
import app.state.StateStore
import kotlinx.coroutines.flow.StateFlow
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.RuStorePaymentException

/**
 * The saved-card screen's view model: the screen's state (the purchase, then the 3-DS page when
 * the backend asks for one), the payment's end (completed, or failed to the error reporter) and
 * the payment subscriptions, which end with it.
 */
class SavedCardViewModel : ViewModel() {
    val component: ServiceLocator = ServiceLocator.instance
        ?: throw RuStorePaymentException.RuStorePayClientNotCreated("To get an instance of the RuStorePayClient, you must first initialize it")

    val stateHolder = StateStore<PaymentState2>(
        component.purchaseRecordRepository.value.store.selected.record?.let { ProductRequest(false, PurchaseInfo(it), null, null) } ?: SavedCardIdle,
    )

    val stateFlow: StateFlow<PaymentState2> get() = stateHolder.flow

    val disposables = ArrayList<Disposable>()

    /** The screen's binder reads the view model through its Lazy's name. */
    val value: SavedCardViewModel get() = this

    fun completePayment(purchaseId: PurchaseId) {
        component.paymentResultRepository.value.result = PaymentCompleted(purchaseId)
    }

    /** The 3-DS page ended at the redirect page of success or of failure. */
    fun onPaymentPageFinished(success: Boolean) {
        val record = component.purchaseRecordRepository.value.store.selected.record ?: return
        if (success) completePayment(record.purchaseId) else reportError(RuStorePaymentException.RuStorePaymentCommonException("Payment by saved card failed"))
    }

    fun proceedPostMessage(message: String) {
        component.savedCardInteractor.value.paymentEventBus.channel.events.post(PaymentPageMessage(message))
    }

    fun reportError(error: Throwable) {
        val record = component.purchaseRecordRepository.value.store.selected.record
        component.errorReporter.value.errorEvents.post(
            PaymentErrorInfo(record?.orderId, record?.purchaseId ?: component.activePurchaseRepository.value.store.state.activePurchase, record?.productId, record?.invoiceId,
                record?.productInfo?.quantity, record?.purchaseType, record?.sandbox, record?.productType, error),
        )
    }

    /** A card payment that failed with no exception of its own ends with its fixed message. */
    fun onPaymentError(message: String) {
        reportError(RuStorePaymentException.RuStorePaymentCommonException(message))
    }

    override fun onCleared() {
        disposables.forEach { it.dispose() }
    }
}
