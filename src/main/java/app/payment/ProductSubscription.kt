package app.payment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.hknmtta.obdscan.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import tasks.BaseFragment
import tasks.FragmentStack

/**
 * The subscription sheet ("purchaseId", PaymentRouter.openProductSubscription): added by tag only,
 * it shows as a sheet of its own; the subscription screen runs as its child in
 * sdk_pay_purchase_sheet_container (placed on first creation, with the sheet's arguments).
 */
class ProductSubscription : BottomSheetDialogFragment(R.layout.sdk_pay_purchase_sheet), BaseFragment {
    override fun getChildStack(): FragmentStack = FragmentStack(childFragmentManager)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            val screen = SubscriptionUpdateFragment().apply { arguments = this@ProductSubscription.arguments }
            childFragmentManager.beginTransaction().add(R.id.sdk_pay_purchase_sheet_container, screen).commit()
        }
    }

    /** Closing this sheet closes the pay sheet: nothing is beneath it. */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        PaySheet.close()
    }
}
