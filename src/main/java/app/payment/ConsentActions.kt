package app.payment

import app.tasks.TaskSubscriber

/**
 * The consent update's steps: kind 0 keeps the answered status in the purchase store's consent
 * and passes it on; kind 1 (answer arrived) closes the consent screen.
 */
class ConsentStateAction(val viewModel: PspConsentViewModel, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val status = value as PspConsentStatus
        return when (kind) {
            0 -> {
                viewModel.purchaseStore.consentStatus = status
                TaskSubscriber { -> status }
            }
            else -> {
                viewModel.router.navigator.backStack()?.popBackStack()
                Unit
            }
        }
    }
}

/** The consent update failed: the screen shows the error, whose retry sends [status] again. */
class ConsentUpdateAction(val viewModel: PspConsentViewModel, val status: PspConsentStatus) : (Throwable) -> Any? {
    override fun invoke(error: Throwable): Any? {
        viewModel.eventEmitter.post(ConsentFailed(status))
        return Unit
    }
}
