package app.payment

import app.hknmtta.obdscan.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import tasks.BaseFragment
import tasks.FragmentStack

/**
 * The subscription sheet ("purchaseId", PaymentRouter.openProductSubscription): added by tag only,
 * it shows as a sheet of its own; the subscription screen runs as its child in
 * sdk_pay_purchase_sheet_container.
 */
class ProductSubscription : BottomSheetDialogFragment(R.layout.sdk_pay_purchase_sheet), BaseFragment {
    override fun getChildStack(): FragmentStack = FragmentStack(childFragmentManager)
}
