package app.payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.rustore.sdk.pay.model.PurchaseId

/**
 * Kind 4: PspConsentFragment's view-model factory, from its "consentStatus" and "purchaseId"
 * arguments; the consent screen's manager becomes the one its router goes back in.
 */
class ViewModelFactoryLambda(val kind: Int, val fragment: PspConsentFragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val arguments = fragment.requireArguments()
            val viewModel = PspConsentViewModel(
                arguments.getSerializable("consentStatus") as PspConsentStatus,
                arguments.getSerializable("purchaseId") as PurchaseId,
            )
            viewModel.router.navigator.attach(fragment.parentFragmentManager)
            return viewModel as T
        }
    }
}
