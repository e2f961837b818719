package app.payment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.hknmtta.obdscan.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import tasks.BaseFragment
import tasks.FragmentStack

/**
 * The purchase result screen ("purchaseResult", PaymentRouter.openPurchaseResult): added by tag
 * only, a sheet of its own with the outcome's message and its action. The result it shows is the
 * one the purchase call gets when the pay sheet ends.
 */
class PurchaseResultFragment : BottomSheetDialogFragment(R.layout.sdk_pay_purchase_result_fragment), BaseFragment {

    var messageView: TextView? = null
    var actionButton: View? = null

    override fun getChildStack(): FragmentStack = FragmentStack(childFragmentManager)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        messageView = view.findViewById(R.id.sdk_pay_purchase_result_message)
        actionButton = view.findViewById(R.id.sdk_pay_purchase_result_action_button)
        val purchaseResult = requireArguments().getSerializable("purchaseResult") as SerializableModel
        PaySheet.request?.result = purchaseResult
    }

    override fun onDestroyView() {
        messageView = null
        actionButton = null
        super.onDestroyView()
    }
}

/** The name common.PaymentActionHandler (kind 23) and SwitchFunction (kind 16) give the result screen. */
typealias StatusFragment = PurchaseResultFragment
