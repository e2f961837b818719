package app.payment

import androidx.lifecycle.ViewModel
import app.reactive.Schedulers
import app.tasks.ObserveOnSingle
import core.Disposable
import kotlinx.coroutines.flow.MutableStateFlow
import ru.rustore.sdk.pay.model.PurchaseId

/**
 * What the payment-method screens' models share: the purchase's methods from the pay client
 * (loading, then loaded, or the payment's failure), the selection, and starting a payment with a
 * method (loading until the payment has started; a failed start shows the methods again, beneath
 * the payment's failure).
 */
abstract class MethodsScreenModel(private val client: PayClientBase, val purchaseId: PurchaseId?) : ViewModel() {
    protected val state = MutableStateFlow<PaymentMethodsState>(InitialPaymentMethodsState)

    var content: PaymentMethodsContent? = null
        private set
    private var job: Disposable? = null

    protected fun load() {
        val id = purchaseId ?: return
        state.value = LoadingPaymentMethodsState
        // Methods that cannot be loaded are the payment's failure, which the sheet host shows.
        job = ObserveOnSingle(client.paymentMethods.load(id), Schedulers.main()).subscribe({ client.reportPaymentError(id, it) }) {
            val loaded = it as PaymentMethodsContent
            content = loaded
            show(loaded, loaded.selectedMethod, false)
        }
    }

    private fun show(content: PaymentMethodsContent, selected: PaymentMethodKind?, isLoading: Boolean) {
        state.value = LoadedPaymentMethodsState(content.priceLabel, content.methods.map { MethodListItem(it, it == selected) },
            content.price, selected, isLoading)
    }

    protected val selected: PaymentMethodKind?
        get() = (state.value as? LoadedPaymentMethodsState)?.selectedMethod

    /** Shows the current methods again (after a change the state does not carry). */
    protected fun refresh() {
        val loaded = state.value as? LoadedPaymentMethodsState ?: return
        content?.let { show(it, loaded.selectedMethod, loaded.isLoading) }
    }

    protected fun select(method: PaymentMethodKind) {
        content?.let { show(it, method, false) }
    }

    protected fun start(method: PaymentMethodKind) {
        val loaded = content ?: return
        val id = purchaseId ?: return
        show(loaded, method, true)
        job?.dispose()
        job = ObserveOnSingle(client.purchaseStarter.start(id, method), Schedulers.main()).subscribe({
            show(loaded, method, false)
            client.reportPaymentError(id, it)
        }) { show(loaded, method, false) }
    }

    /** The SBP button pays with the selected SBP method (a bound account too), else with the SBP method offered (or plain SBP). */
    protected fun sbpMethod(): PaymentMethodKind {
        val isSbp = { method: PaymentMethodKind? -> method is SbpMethod || method is SbpSubscriptionMethod || method is SbpBindingMethod }
        return selected.takeIf(isSbp) ?: content?.methods?.firstOrNull(isSbp) ?: SbpMethod()
    }

    override fun onCleared() {
        job?.dispose()
    }
}
