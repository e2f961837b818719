package app.payment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import ru.rustore.sdk.pay.model.PurchaseId

/**
 * The view-model factory of a payment screen, made from its arguments (kind 2: the SBP-binding
 * screen's "bindingId" and "purchaseId").
 */
class ViewModelFactoryProducer(val kind: Int, val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            val args = fragment.requireArguments()
            return when (kind) {
                2 -> SbpBindingViewModel(
                    (args.getSerializable("bindingId") as BindingId).value,
                    args.getSerializable("purchaseId") as PurchaseId,
                )
                else -> throw IllegalStateException("Unknown kind: $kind")
            } as T
        }
    }
}
