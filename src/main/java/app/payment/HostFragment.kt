package app.payment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.hknmtta.obdscan.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import host.HostScreen
import tasks.BaseFragment
import tasks.FragmentStack

/**
 * The pay screens' sheet host: a bottom sheet whose panel (sdk_pay_root_bottom_sheet) holds the
 * container (sdk_pay_pay_container) that the router places screens into, through this fragment's
 * child fragment manager. BottomSheetShowListener sizes the sheet once it shows. While its view
 * exists it is the open sheet's PaymentRouter.currentFragment; on first creation it opens the
 * purchase sheet, whose screen creates the purchase call's purchase, or starts the payment of a
 * purchase that exists. Closing the sheet ends the purchase call and finishes the host activity.
 */
class HostFragment : BottomSheetDialogFragment(R.layout.sdk_pay_sheet_host_fragment), BaseFragment, HostScreen {

    override fun getChildStack(): FragmentStack = FragmentStack(childFragmentManager)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(BottomSheetShowListener(this))
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val router = PaySheet.router ?: return
        router.currentFragment = this
        if (savedInstanceState == null) {
            val request = PaySheet.request
            if (request != null && request.purchaseId == null) {
                router.openPurchaseSheet(null)
            } else {
                router.startPayment(request?.purchaseId)
            }
        }
    }

    override fun onDestroyView() {
        PaySheet.router?.let { router ->
            if (router.currentFragment === this) router.currentFragment = null
        }
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        PaySheet.request?.end()
        PaySheet.request = null
        activity?.finish()
    }
}

/** BottomSheetShowListener's name for the sheet host. */
typealias PaymentSheetFragment = HostFragment
