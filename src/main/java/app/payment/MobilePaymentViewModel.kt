package app.payment

import androidx.lifecycle.ViewModel
import core.Disposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.RuStorePaymentException

/** What the mobile-account payment page shows: the page, or its error view. */
sealed interface WebState

object WebLoadedState : WebState

object WebErrorState : WebState

/** The page's states as the screen observes them (flow); send replaces the current one. */
class WebStateChannel {
    private val state = MutableStateFlow<WebState>(WebLoadedState)

    val flow: StateFlow<WebState> get() = state

    fun send(webState: WebState) {
        state.value = webState
    }
}

/** The page's payment set-up as its calls read it: the screen's arguments, whose config holds the pay session. */
class MobilePaymentConfig(val screenArgs: MobilePaymentArgs)

class MobilePaymentArgs(val config: MobilePaymentSessionConfig)

class MobilePaymentSessionConfig(val session: PaymentSession)

/**
 * The mobile-account payment page's view model (SubscriptionFragment): the page's state, its
 * messages, and the payment's end. The page ends at the payment's redirect page: success completes
 * the purchase; failure rejects it on the backend (PaymentErrorRetry tries again after network
 * errors) and then ends with the payment error.
 */
class MobilePaymentViewModel : ViewModel() {
    val component: ServiceLocator = ServiceLocator.instance
        ?: throw RuStorePaymentException.RuStorePayClientNotCreated("To get an instance of the RuStorePayClient, you must first initialize it")

    val paymentConfig = MobilePaymentConfig(
        MobilePaymentArgs(MobilePaymentSessionConfig(PaymentSession(component.paymentMethodsRepository.value.api.connection))),
    )

    val eventChannel = WebStateChannel()

    val disposables = ArrayList<Disposable>()

    /** Failed rejection calls so far (PaymentErrorRetry counts them). */
    var pendingCount = 0

    private val record get() = component.purchaseRecordRepository.value.store.selected.record

    private val purchaseId: PurchaseId?
        get() = record?.purchaseId ?: component.activePurchaseRepository.value.store.state.activePurchase

    fun handlePostMessage(message: String) {
        component.savedCardInteractor.value.paymentEventBus.channel.events.post(PaymentPageMessage(message))
    }

    /** The page ended at the redirect page of success or of failure. */
    fun onPaymentPageFinished(success: Boolean) {
        val id = purchaseId ?: return finishWithError("Error occurred during payment by mobile phone account")
        if (success) {
            component.paymentResultRepository.value.result = PaymentCompleted(id)
        } else {
            PaymentErrorRetry(this, id, 1).invoke(Unit)
        }
    }

    fun reportError(message: String) = finishWithError(message)

    fun onPaymentError(message: String) = finishWithError(message)

    fun finishWithError(message: String) {
        val record = record
        component.errorReporter.value.errorEvents.post(
            PaymentErrorInfo(record?.orderId, purchaseId, record?.productId, record?.invoiceId, record?.productInfo?.quantity,
                record?.purchaseType, record?.sandbox, record?.productType, RuStorePaymentException.RuStorePaymentCommonException(message)),
        )
    }

    override fun onCleared() {
        disposables.forEach { it.dispose() }
    }
}
