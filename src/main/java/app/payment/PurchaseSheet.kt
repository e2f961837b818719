package app.payment

import app.hknmtta.obdscan.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import tasks.BaseFragment
import tasks.FragmentStack

/**
 * The purchase sheet ("purchaseId", PaymentRouter.openPurchaseSheet): added by tag only, it shows
 * as a sheet of its own; the purchase screen runs as its child in sdk_pay_purchase_sheet_container.
 */
class PurchaseSheet : BottomSheetDialogFragment(R.layout.sdk_pay_purchase_sheet), BaseFragment {
    override fun getChildStack(): FragmentStack = FragmentStack(childFragmentManager)
}
