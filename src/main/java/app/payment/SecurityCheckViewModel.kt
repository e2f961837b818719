package app.payment

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.rustore.sdk.pay.model.Url

/**
 * The security-check screen's model: the page to show, and how the page ended (its bridge calls
 * [handleSuccessPassing], [close] or [handleWebError]), which the flow that opened the check reads
 * from [outcome].
 */
class SecurityCheckViewModel(url: Url) : ViewModel() {
    val securityCheckState: StateFlow<SecurityCheckState> = MutableStateFlow(SecurityCheckState(url))

    val outcome = MutableStateFlow<SecurityCheckOutcome?>(null)

    fun handleSuccessPassing() {
        outcome.value = SecurityCheckOutcome.Passed
    }

    fun close() {
        outcome.value = SecurityCheckOutcome.Closed
    }

    fun handleWebError(message: String?) {
        outcome.value = SecurityCheckOutcome.Failed(message)
    }
}

/** How the security-check page ended. */
sealed interface SecurityCheckOutcome {
    object Passed : SecurityCheckOutcome

    object Closed : SecurityCheckOutcome

    data class Failed(val message: String?) : SecurityCheckOutcome
}
