package app.payment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.hknmtta.obdscan.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import outcomes.OutcomeHolder
import tasks.BaseFragment
import tasks.FragmentStack

/**
 * The purchase result screen ("purchaseResult", PaymentRouter.openPurchaseResult): added by tag
 * only, a sheet of its own with the outcome's message (SwitchFunction 16) and its action. The
 * result it shows is the one the purchase call gets when the pay sheet ends. Its action button
 * restarts a failed or cancelled purchase, sends the receipt of a paid one, or continues a waiting
 * one (PaymentSheetClickListener 0, 1, 2).
 */
class PurchaseResultFragment : BottomSheetDialogFragment(R.layout.sdk_pay_purchase_result_fragment), BaseFragment {

    var messageView: TextView? = null
    var actionButton: View? = null

    @JvmField
    val viewState: Lazy<SheetViewState> = lazy {
        val purchaseResult = requireArguments().getSerializable("purchaseResult") as SerializableModel
        SheetViewState(
            OutcomeHolder(outcomeOf(purchaseResult)),
            ResultScreenComponents(
                lazy { SheetAnalytics(PayCommonParams(), PayEvents(PayEventTracker())) },
                lazy { InvoiceState(InvoiceContent(SelectedPurchase(sheetPurchase()))) },
                lazy { PaymentState() },
                lazy { ExtrasHolder(PaySheet.router ?: PaymentRouter(requireContext())) },
                lazy { AuthUrlSource() },
            ),
        )
    }

    override fun getChildStack(): FragmentStack = FragmentStack(childFragmentManager)

    /** The view model store (the name LazyProvider's store producers call). */
    fun create() = viewModelStore

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        messageView = view.findViewById(R.id.sdk_pay_purchase_result_message)
        actionButton = view.findViewById(R.id.sdk_pay_purchase_result_action_button)
        val purchaseResult = requireArguments().getSerializable("purchaseResult") as SerializableModel
        PaySheet.request?.result = purchaseResult
        val outcome = viewState.value.outcomeHolder.outcome
        val action = when (outcome) {
            is ReceiptState -> 1
            is PendingPurchase, is ProcessingPurchase -> 2
            else -> 0
        }
        when (action) {
            1 -> (actionButton as? TextView)?.setText(R.string.sdk_pay_get_receipt)
            2 -> (actionButton as? TextView)?.setText(R.string.sdk_pay_continue)
        }
        actionButton?.setOnClickListener(PaymentSheetClickListener(this, action))
        // The outcome's message (SwitchFunction 16): a paid purchase's, else the failure's own, if it has one.
        val message = if (purchaseResult is PurchaseSuccess) getString(R.string.sdk_pay_payment_result_success_message)
            else (purchaseResult as? PurchaseFailure)?.cause?.message
        SwitchFunction(16, this).invoke(StatusMessage(message, false))
    }

    override fun onDestroyView() {
        messageView = null
        actionButton = null
        super.onDestroyView()
    }

    /** The purchase record the sheet paid, once it was loaded. */
    private fun sheetPurchase(): PurchaseRecord? =
        ServiceLocator.instance?.productPurchaseStore?.value?.sessionController?.productPurchase?.value

    /** A paid purchase offers its receipt; a failed or cancelled one its restart. */
    private fun outcomeOf(result: SerializableModel): PurchaseOutcome? = when (result) {
        is PurchaseSuccess -> sheetPurchase()?.let(::ReceiptState)
        is PurchaseFailure -> ApplicationPurchaseFailure(FailureResult(result.invoiceId, result.purchaseId), true, result.sandbox ?: false)
        is PurchaseCancelled -> ApplicationPurchaseFailure(FailureResult(null, result.purchaseId), true, false)
        else -> null
    }

    /** Closing this sheet closes the pay sheet: nothing is beneath it. */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        PaySheet.close()
    }
}

/** The name common.PaymentActionHandler (kind 23) and SwitchFunction (kind 16) give the result screen. */
typealias StatusFragment = PurchaseResultFragment
