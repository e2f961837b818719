package app.payment

import android.os.Bundle
import android.view.View
import app.hknmtta.obdscan.R
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import common.PaymentActionHandler
import kotlinx.coroutines.launch
import tasks.BaseFragment
import tasks.FragmentStack
import tasks.FragmentTransaction

/**
 * The purchase sheet ("purchaseId", PaymentRouter.openPurchaseSheet): added by tag only, it shows
 * as a sheet of its own; the purchase screen runs as its child in sdk_pay_purchase_sheet_container
 * (placed on first creation, with the sheet's arguments; it shares this sheet's view models).
 */
class PurchaseSheet : BottomSheetDialogFragment(R.layout.sdk_pay_purchase_sheet), BaseFragment {
    override fun getChildStack(): FragmentStack = FragmentStack(childFragmentManager)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            val screen = PurchaseCreationFragment().apply { arguments = this@PurchaseSheet.arguments }
            childFragmentManager.beginTransaction().add(R.id.sdk_pay_purchase_sheet_container, screen).commit()
        }
        // The pay buttons that the screen hands to this sheet: SBP without a bound account opens the
        // bank list in the pay sheet; ERIP starts the ERIP payment (PurchaseViewModel, in this sheet's
        // store); the method block opens the payment methods screen.
        val screenModel = ViewModelProvider(this)[PurchaseCreationViewModel::class.java]
        viewLifecycleOwner.lifecycleScope.launch {
            screenModel.events.collect { event ->
                val router = PaySheet.router
                if (event == PurchaseType.Sbp && router != null) {
                    val banks = BankSelectionFragment()
                    router.showFragment(banks) { transaction: FragmentTransaction ->
                        transaction.add(R.id.sdk_pay_pay_container, banks, BankSelectionFragment::class.java.simpleName)
                    }
                } else if (event == PurchaseType.Erip) {
                    ViewModelProvider(this@PurchaseSheet, viewModelFactory { initializer { PurchaseViewModel(screenModel.purchaseId) } })[PurchaseViewModel::class.java]
                } else if (event == PurchaseCreationRoute.PAYMENT_METHODS && router != null) {
                    val methods = PaymentMethodsFragment().apply { arguments = bundleOf("purchaseId" to screenModel.purchaseId) }
                    router.showFragment(methods, PaymentActionHandler(15, router, methods))
                }
            }
        }
    }
}
