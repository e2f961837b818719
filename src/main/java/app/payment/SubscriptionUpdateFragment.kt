/*
 * Shows the subscription update screen. onViewCreated finds the views, builds the payment methods
 * list, gives each clickable view a PaymentClickListener index and subscribes to the view model's
 * methodsState, whose emissions reach a SessionCollector on the main thread. onDestroyView clears
 * the adapter and disposes that subscription, so the two methods must stay paired. The view model
 * comes from a lazy viewModels() delegate scoped to this fragment and is created on its first use
 * in onViewCreated.
 */
package app.payment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.hknmtta.obdscan.R
import app.reactive.Schedulers
import app.tasks.asObservable
import core.Disposable

class SubscriptionUpdateFragment : Fragment(R.layout.sdk_pay_subscription_update_fragment) {

    /** The view model store (the name LazyProvider's store producers call). */
    fun create() = viewModelStore
    /**
     * View fields stay null until onViewCreated fills them, and findViewById leaves a field null
     * when the layout lacks that id, which is why the click wiring uses safe calls.
     */
    var basicPurchaseButtonLayout: FrameLayout? = null
    var contentLayout: LinearLayout? = null
    var eripPurchaseButtonLayout: FrameLayout? = null
    var eripPurchaseButtonPrice: TextView? = null
    var newCardHint: TextView? = null
    var paymentMethodBlock: LinearLayout? = null
    var paymentMethodsAdapter: PaymentMethodsBinder? = null
    var paymentMethodsList: RecyclerView? = null
    var productImage: ImageView? = null
    var productSubtitle: TextView? = null
    var productTitle: TextView? = null
    var progressIndicatorLayout: View? = null
    var purchaseButton: Button? = null
    var sbpPurchaseButtonLayout: FrameLayout? = null
    var sbpPurchaseButtonPrice: TextView? = null
    var sberPayPurchaseButtonLayout: FrameLayout? = null
    var sberPayPurchaseButtonPrice: TextView? = null
    /**
     * Holds the methodsState subscription made in onViewCreated. It is null if no view was ever
     * created, hence the safe call when disposing.
     */
    var sessionJob: Disposable? = null
    @JvmField
    val viewModel: Lazy<SubscriptionUpdateViewModel> = viewModels<SubscriptionUpdateViewModel>()

    override fun onDestroyView() {
        // Disposing before super.onDestroyView stops further emissions from reaching the collector
        // once the view is going away.
        paymentMethodsAdapter = null
        sessionJob?.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        progressIndicatorLayout = view.findViewById(R.id.sdk_pay_progress_indicator_layout)
        contentLayout = view.findViewById(R.id.sdk_pay_content_layout)
        productImage = view.findViewById(R.id.sdk_pay_product_image)
        productTitle = view.findViewById(R.id.sdk_pay_product_title)
        productSubtitle = view.findViewById(R.id.sdk_pay_product_subtitle)
        basicPurchaseButtonLayout = view.findViewById(R.id.sdk_pay_basic_purchase_button_layout)
        purchaseButton = view.findViewById(R.id.sdk_pay_purchase_button)
        sbpPurchaseButtonLayout = view.findViewById(R.id.sdk_pay_sbp_purchase_button)
        sberPayPurchaseButtonLayout = view.findViewById(R.id.sdk_pay_sber_pay_purchase_button)
        eripPurchaseButtonLayout = view.findViewById(R.id.sdk_pay_erip_purchase_button)
        // Price labels are searched inside their own button layouts rather than the root view, so
        // a missing button layout leaves its price field null as well.
        sbpPurchaseButtonPrice = sbpPurchaseButtonLayout?.findViewById(R.id.sdk_pay_sbp_purchase_button_price)
        sberPayPurchaseButtonPrice =
            sberPayPurchaseButtonLayout?.findViewById(R.id.sdk_pay_sber_pay_purchase_button_price)
        eripPurchaseButtonPrice = eripPurchaseButtonLayout?.findViewById(R.id.sdk_pay_erip_purchase_button_price)
        newCardHint = view.findViewById(R.id.sdk_pay_subscription_update_new_card_hint)
        paymentMethodBlock = view.findViewById(R.id.sdk_pay_payment_method_block)
        val paymentMethods = view.findViewById<RecyclerView>(R.id.sdk_pay_payment_methods)
        val viewModel = this.viewModel
        // The bound reference captures the view model instance at this point and becomes the
        // adapter's callback. Reading value here also creates the view model if it does not exist
        // yet.
        val adapter = PaymentMethodsBinder(viewModel.value::setActivePaymentMethod)
        paymentMethodsAdapter = adapter
        paymentMethods.adapter = adapter
        paymentMethods.addItemDecoration(
            SpacingItemDecoration(
                paymentMethods.resources.getDimensionPixelSize(R.dimen.sdk_pay_spacer_l),
                paymentMethods.resources.getDimensionPixelSize(R.dimen.sdk_pay_spacer_xs),
                paymentMethods.resources.getDimensionPixelSize(R.dimen.sdk_pay_spacer_l),
            ),
        )
        // Setting itemAnimator to null turns off RecyclerView's default item change animations for
        // this list.
        paymentMethods.itemAnimator = null
        paymentMethodsList = paymentMethods
        // Each view gets a distinct index for PaymentClickListener. Swapping these
        // numbers changes which action a view triggers.
        purchaseButton?.setOnClickListener(PaymentClickListener(this, 0))
        sbpPurchaseButtonLayout?.setOnClickListener(PaymentClickListener(this, 1))
        sberPayPurchaseButtonLayout?.setOnClickListener(PaymentClickListener(this, 2))
        eripPurchaseButtonLayout?.setOnClickListener(PaymentClickListener(this, 3))
        paymentMethodBlock?.setOnClickListener(PaymentClickListener(this, 4))
        // Observe the view model's state on the dispatcher from yh.e and keep the job for cancellation.
        val flow = viewModel.value.methodsState.asObservable()
        // The fragment lifecycle calls onDestroyView before another onViewCreated, so an earlier
        // job is disposed before this assignment replaces it.
        sessionJob = flow.observeOn(Schedulers.main()).subscribe(onNext = SessionCollector(this, 0))
    }
}
