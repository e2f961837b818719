package app.payment

import android.util.Patterns
import androidx.lifecycle.ViewModel
import app.reactive.Schedulers
import app.tasks.ObserveOnSingle
import app.tasks.DeferredTask
import core.Disposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.rustore.sdk.pay.model.AppUserEmail
import ru.rustore.sdk.pay.model.PurchaseId

/**
 * The receipt screen's model: checks the entered e-mail address (empty, malformed) and POSTs the
 * purchase's receipt request to the pay backend. Sent shows the result block, whose retry sends
 * to the same address again; a failed send shows the input again with the address kept.
 */
class ReceiptSendingViewModel(val purchaseId: PurchaseId) : ViewModel() {
    private val requests = PayScreenRequests.requestFactory(PayScreenRequests.client())

    private val state = MutableStateFlow<EmailScreenState>(EmailInputState(null, null))
    val sendState: StateFlow<EmailScreenState> = state

    private var lastEmail: AppUserEmail? = null
    private var request: Disposable? = null

    fun send(text: String?) {
        val email = text?.trim().orEmpty()
        val error = when {
            email.isEmpty() -> EmailError.EMPTY
            !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> EmailError.INVALID
            else -> null
        }
        if (error != null) {
            state.value = EmailInputState(AppUserEmail(email), error)
            return
        }
        post(AppUserEmail(email))
    }

    fun retry() {
        lastEmail?.let(::post)
    }

    private fun post(email: AppUserEmail) {
        lastEmail = email
        state.value = EmailSendingState
        val body = DeferredTask(null, purchaseId, email, 6).invoke() as RequestType
        request?.dispose()
        request = ObserveOnSingle(requests.createRequest(body), Schedulers.main()).subscribe(
            { state.value = EmailInputState(email, null) },
            { state.value = EmailSentState },
        )
    }

    override fun onCleared() {
        request?.dispose()
    }
}
