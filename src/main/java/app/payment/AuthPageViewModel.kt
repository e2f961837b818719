package app.payment

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The authorization page's model (WebPaymentFragment): an error text the page reports
 * (FunctionRefInvoker 7, read by [errorParser]) or a failed session step (FunctionRefInvoker 13)
 * ends in [error]. FunctionRefInvoker names it PaymentSession, a name the status requests'
 * session (PurchaseStatusSources) has here.
 */
class AuthPageViewModel(val errorParser: NetworkErrorParser) : ViewModel() {
    val error = MutableStateFlow<Throwable?>(null)

    fun handleError(error: Throwable) {
        this.error.value = error
    }
}
