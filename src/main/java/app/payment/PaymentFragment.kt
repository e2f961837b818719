package app.payment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.hknmtta.obdscan.R
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import tasks.BaseFragment
import tasks.FragmentStack

/**
 * The payment screen ("purchaseId"): the product being paid for (the sheet's purchase record), the
 * wait for the payment result and the user's group. The router places it into the sheet's container
 * (kind 7), where it shows inline; added by tag only (StartPaymentFragment) it shows as a sheet of its own. BottomSheetBinder
 * binds its views (kind 1); its close button closes the pay sheet (ClickHandler kind 0).
 */
open class PaymentFragment : BottomSheetDialogFragment(R.layout.sdk_pay_payment_fragment), BaseFragment {

    var progressView: View? = null
    var productImageView: ImageView? = null
    var titleTextView: TextView? = null
    var subtitleTextView: TextView? = null
    var messageTextView: TextView? = null
    var groupNameView: TextView? = null
    var groupIconView: ImageView? = null
    var groupContainer: View? = null

    @JvmField val viewModel: Lazy<PaymentViewModel> = viewModels { PaymentViewModel.Factory() }

    override fun getChildStack(): FragmentStack = FragmentStack(childFragmentManager)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressView = view.findViewById(R.id.sdk_pay_progress_indicator_layout)
        productImageView = view.findViewById(R.id.sdk_pay_product_image)
        titleTextView = view.findViewById(R.id.sdk_pay_product_title)
        subtitleTextView = view.findViewById(R.id.sdk_pay_product_subtitle)
        messageTextView = view.findViewById(R.id.sdk_pay_payment_progress_text)
        groupNameView = view.findViewById(R.id.sdk_pay_group_name)
        groupIconView = view.findViewById(R.id.sdk_pay_group_icon)
        groupContainer = view.findViewById(R.id.sdk_pay_group_info)
        view.findViewById<View>(R.id.sdk_pay_close_button).setOnClickListener(ClickHandler(0, this))
        // The sheet's purchase, once it has one, while the payment's result is awaited (no group is known).
        ServiceLocator.instance?.productPurchaseStore?.value?.sessionController?.productPurchase?.value?.let {
            BottomSheetBinder(this, 1).invoke(Idle(false, PurchaseInfo(it), null))
        }
    }

    override fun onDestroyView() {
        progressView = null
        productImageView = null
        titleTextView = null
        subtitleTextView = null
        messageTextView = null
        groupNameView = null
        groupIconView = null
        groupContainer = null
        super.onDestroyView()
    }

    /** Closing this sheet closes the pay sheet: nothing is beneath it. */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        PaySheet.close()
    }
}
