package app.payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import core.Disposable
import kotlinx.coroutines.flow.MutableStateFlow
import ru.rustore.sdk.pay.model.RuStorePaymentException
import ru.rustore.sdk.pay.model.Url

/**
 * The authorization page's model (WebPaymentFragment, its page at [url]): the page's pay info
 * ([setSession], FunctionRefInvoker 6) becomes the web session the pay client's session host keeps,
 * after which PaymentCallback 25 reports the sign-in and goes on to the payment screen; an error
 * text the page reports ([handleWebError], FunctionRefInvoker 7, read by [errorParser]) or a failed
 * session step (FunctionRefInvoker 13) ends in [error]. FunctionRefInvoker names it PaymentSession,
 * a name the status requests' session (PurchaseStatusSources) has here; PaymentCallback names it
 * AuthHandler.
 */
class AuthPageViewModel(val url: Url, val errorParser: NetworkErrorParser = NetworkErrorParser()) : ViewModel() {
    val component: ServiceLocator
        get() = ServiceLocator.instance ?: throw RuStorePaymentException.RuStorePayClientNotCreated("To get an instance of the RuStorePayClient, you must first initialize it")

    val error = MutableStateFlow<Throwable?>(null)

    val purchaseModel by lazy { WebSessionLoader(WebSessionDeserializer(component.crashReporter.value), component.purchaseViewModelHost.value) }

    val analytics get() = EripAnalytics(
        { component.activePurchaseRepository.value.store.state.activePurchase?.let { mapOf("purchaseId" to it.value) } ?: emptyMap() },
        PayEventTracker()::track,
    )

    val navigation get() = EripNavigator(component.paymentNavigator)

    val disposables = ArrayList<Disposable>()

    fun setSession(payInfo: String) {
        FunctionRefInvoker(1, this, AuthPageViewModel::class.java, "setSession", "setSession(Ljava/lang/String;)V", 0, 6).invoke(payInfo)
    }

    fun handleWebError(message: String) {
        FunctionRefInvoker(1, this, AuthPageViewModel::class.java, "handleWebError", "handleWebError(Ljava/lang/String;)V", 0, 7).invoke(message)
    }

    fun handleError(error: Throwable) {
        this.error.value = error
    }

    override fun onCleared() {
        disposables.forEach { it.dispose() }
    }

    /** Builds it for the page's "authUrl". */
    class Factory(val url: Url) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = AuthPageViewModel(url) as T
    }
}
