package app.payment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.hknmtta.obdscan.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import core.Disposable
import host.HostScreen
import ru.rustore.sdk.pay.model.ProductPurchase
import ru.rustore.sdk.pay.model.ProductPurchaseStatus
import ru.rustore.sdk.pay.model.Purchase
import ru.rustore.sdk.pay.model.SubscriptionPurchase
import ru.rustore.sdk.pay.model.SubscriptionPurchaseStatus
import tasks.BaseFragment
import tasks.FragmentStack

/**
 * The pay screens' sheet host: a bottom sheet whose panel (sdk_pay_root_bottom_sheet) holds the
 * container (sdk_pay_pay_container) that the router places screens into, through this fragment's
 * child fragment manager. BottomSheetShowListener sizes the sheet once it shows. While its view
 * exists it is the open sheet's PaymentRouter.currentFragment; on first creation it opens the
 * purchase sheet, whose screen creates the purchase call's purchase, or starts the payment of a
 * purchase that exists. The end of that purchase's payment (a completed payment, a screen's error,
 * the ERIP payment's failure) opens its result screen. Closing the
 * sheet ends the purchase call and finishes the host activity. A screen in the container shows in
 * this sheet's window, beneath the windows of the sheets of their own opened before it: those are
 * hidden while it is there and shown again once it has gone.
 */
class HostFragment : BottomSheetDialogFragment(R.layout.sdk_pay_sheet_host_fragment), BaseFragment, HostScreen {

    /** The payment results and errors listened to while the view exists. */
    private var outcomes: List<Disposable> = emptyList()

    override fun getChildStack(): FragmentStack = FragmentStack(childFragmentManager)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(BottomSheetShowListener(this))
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager.registerFragmentLifecycleCallbacks(stacking, false)
        val router = PaySheet.router ?: return
        router.currentFragment = this
        ServiceLocator.instance?.let { client ->
            outcomes = listOf(
                client.paymentResultRepository.value.events.listen(::showOutcome),
                client.errorReporter.value.errorEvents.listen(::showOutcome),
                client.errorManager.resultBus.listen(::showOutcome),
            )
        }
        if (savedInstanceState == null) {
            val request = PaySheet.request
            if (request != null && request.purchaseId == null) {
                router.openPurchaseSheet(null)
            } else {
                router.startPayment(request?.purchaseId)
            }
        }
    }

    /**
     * The end of the sheet's purchase's payment: a completed one shows the purchase as paid (or as
     * failed when the backend rejected it), a failed one its failure, on the result screen (whose
     * result the purchase call gets). A completed payment whose purchase the backend has not paid
     * yet is awaited on the payment screen until its status is final (ServiceLocator.observePurchase).
     */
    private fun showOutcome(event: Any?) {
        val purchaseId = PaySheet.request?.purchaseId ?: return
        if (event is PaymentCompleted && event.purchaseId == purchaseId) {
            // The paid purchase as the backend has it now (a purchase that cannot be read ends as
            // failed with that error).
            val client = PayClient.instance ?: return
            val purchases = (client.publicApi.value as kg.PayClientFacade).interactors().purchases
            purchases.purchase(purchaseId).subscribe({ showResult(PurchaseFailure(null, purchaseId, null, null, null, null, null, null, it)) }) {
                val paid = it as Purchase
                val status = (paid as? ProductPurchase)?.status ?: (paid as SubscriptionPurchase).status
                if (!client.purchaseStatusPoller.value.isFinalStatus(status)) {
                    whenStarted { router -> router.openPayment(purchaseId) }
                    client.observePurchase(purchaseId)
                } else {
                    // The status check also ends on a rejected purchase: that payment failed.
                    val rejected = status == ProductPurchaseStatus.REJECTED || status == SubscriptionPurchaseStatus.REJECTED
                    showResult(if (!rejected) PurchaseSuccess(paid) else PurchaseFailure(paid.orderId, purchaseId, paid.productId,
                        paid.invoiceId, paid.quantity, paid.purchaseType, paid.sandbox, paid.productType, null))
                }
            }
        } else if (event is PaymentErrorInfo && event.purchaseId == purchaseId) {
            showResult(PurchaseFailure(event.orderId, purchaseId, event.productId, event.invoiceId, event.quantity, event.purchaseType,
                event.sandbox, event.productType, event.throwable))
        } else if (event is PurchaseFailure && event.purchaseId == purchaseId) {
            // The ERIP payment's failure (PurchaseViewModel), already as the purchase result.
            showResult(event)
        }
    }

    private val stacking = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) = restack(null)

        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) = restack(f)
    }

    /** The sheets restack hid (a hidden dialog no longer counts as showing). */
    private val hidden = HashSet<Dialog>()

    /** Hides the open sheets of their own below the last screen in the container, shows again those it hid above it. */
    private fun restack(gone: Fragment?) {
        val screens = childFragmentManager.fragments
        val top = screens.indexOfLast { it !== gone && it.id == R.id.sdk_pay_pay_container && it.view != null }
        screens.forEachIndexed { i, screen ->
            val sheet = (screen as? DialogFragment)?.dialog ?: return@forEachIndexed
            if (i < top) {
                if (sheet.isShowing) {
                    sheet.hide()
                    hidden += sheet
                }
            } else if (hidden.remove(sheet)) {
                sheet.show()
            }
        }
    }

    private fun showResult(outcome: SerializableModel) = whenStarted { router -> router.openPurchaseResult(outcome, true) }

    /** Shown once the host is started: the end of a payment made outside the app can come while it is stopped. */
    private fun whenStarted(show: (PaymentRouter) -> Unit) {
        Handler(Looper.getMainLooper()).post { lifecycleScope.launchWhenStarted { PaySheet.router?.let(show) } }
    }

    override fun onDestroyView() {
        childFragmentManager.unregisterFragmentLifecycleCallbacks(stacking)
        outcomes.forEach { it.dispose() }
        outcomes = emptyList()
        PaySheet.router?.let { router ->
            if (router.currentFragment === this) router.currentFragment = null
        }
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A host destroyed to be made again (its state saved) has not been closed: the purchase call goes on.
        if (isStateSaved || activity?.isChangingConfigurations == true) return
        PaySheet.request?.end()
        PaySheet.request = null
        activity?.finish()
    }
}
