package app.payment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.hknmtta.obdscan.R
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import common.PaymentActionHandler
import kotlinx.coroutines.launch
import tasks.BaseFragment
import tasks.FragmentStack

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
        // The screen's method block opens the payment methods screen of its purchase in the pay sheet.
        val screenModel = ViewModelProvider(this)[PurchaseCreationViewModel::class.java]
        viewLifecycleOwner.lifecycleScope.launch {
            screenModel.events.collect { event ->
                val router = PaySheet.router
                if (event == PurchaseCreationRoute.PAYMENT_METHODS && router != null) {
                    val methods = PaymentMethodsFragment().apply { arguments = bundleOf("purchaseId" to screenModel.purchaseId) }
                    router.showFragment(methods, PaymentActionHandler(15, router, methods))
                }
            }
        }
    }

    /** Closing this sheet closes the pay sheet: nothing is beneath it. */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        PaySheet.close()
    }
}
