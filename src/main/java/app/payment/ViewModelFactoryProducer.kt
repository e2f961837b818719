package app.payment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import ru.rustore.sdk.pay.model.PurchaseId

/**
 * The view-model factories of the pay screens, by kind: 1 PaymentMethodsFragment, 2
 * PurchaseWithSbpFragment (its "bindingId" and "purchaseId"), 8 ReceiptSendingFragment, each with
 * the "purchaseId" argument of [fragment].
 */
class ViewModelFactoryProducer(val kind: Int, val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = viewModelFactory {
        when (kind) {
            1 -> initializer { PaymentMethodsViewModel(purchaseId()) }
            2 -> initializer { SbpBindingViewModel((fragment.requireArguments().getSerializable("bindingId") as BindingId).value, purchaseId()) }
            8 -> initializer { ReceiptSendingViewModel(purchaseId()) }
            else -> throw IllegalStateException("Unknown kind: $kind")
        }
    }

    private fun purchaseId(): PurchaseId = fragment.requireArguments().getSerializable("purchaseId") as PurchaseId
}
