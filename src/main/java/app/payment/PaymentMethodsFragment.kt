/*
 * Shows the payment-method picker. onViewCreated looks up the toolbar, list, purchase buttons and
 * promo views, wires a list adapter and click listeners to the view model, and subscribes to the
 * view model's state stream. onDestroyView drops the adapter and ends that subscription. The view
 * model is created lazily through a factory producer bound to this fragment.
 */
package app.payment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.hknmtta.obdscan.R
import app.install.PaymentCallback
import app.tasks.asObservable
import androidx.fragment.app.Fragment
import tasks.BaseFragment
import tasks.FragmentStack
import core.Disposable

class PaymentMethodsFragment : Fragment(R.layout.sdk_pay_payment_methods_fragment), BaseFragment {

    /**
     * A new FragmentStack wraps the child fragment manager on each call.
     */
    override fun getChildStack(): FragmentStack = FragmentStack(childFragmentManager)

    /** The view model store (the name LazyProvider's store producers call). */
    fun create() = viewModelStore

    val viewModel by viewModels<PaymentMethodsViewModel>(factoryProducer = ViewModelFactoryProducer(1, this))

    /**
     * Set in onViewCreated and disposed in onDestroyView, so each view lifetime gets its own
     * subscription.
     */
    var observeJob: Disposable? = null

    var toolbar: LinearLayout? = null
    var closeIcon: ImageView? = null
    var titleView: TextView? = null
    var methodsList: RecyclerView? = null
    var basicButtonLayout: FrameLayout? = null
    var purchaseButton: Button? = null
    var sbpButtonLayout: FrameLayout? = null
    var sbpPriceView: TextView? = null
    var sberPayButtonLayout: FrameLayout? = null
    var sberPayPriceView: TextView? = null
    var eripButtonLayout: FrameLayout? = null
    var eripPriceView: TextView? = null
    var progressLayout: LinearLayout? = null
    var promoContent: View? = null
    var promoTextView: TextView? = null

    var adapter: PaymentMethodsAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar = view.findViewById(R.id.sdk_pay_payment_methods_toolbar)
        closeIcon = view.findViewById(R.id.sdk_pay_toolbar_close_icon)
        titleView = view.findViewById(R.id.sdk_pay_toolbar_title)
        methodsList = view.findViewById(R.id.sdk_pay_payment_methods_list)
        basicButtonLayout = view.findViewById(R.id.sdk_pay_basic_purchase_button_layout)
        purchaseButton = view.findViewById(R.id.sdk_pay_purchase_button)
        sbpButtonLayout = view.findViewById(R.id.sdk_pay_sbp_purchase_button)
        // Each price label is searched inside its own button layout; a missing layout leaves the
        // label null, and the ?. calls then skip it.
        sbpPriceView = sbpButtonLayout?.findViewById(R.id.sdk_pay_sbp_purchase_button_price)
        sberPayButtonLayout = view.findViewById(R.id.sdk_pay_sber_pay_purchase_button)
        sberPayPriceView = sberPayButtonLayout?.findViewById(R.id.sdk_pay_sber_pay_purchase_button_price)
        eripButtonLayout = view.findViewById(R.id.sdk_pay_erip_purchase_button)
        eripPriceView = eripButtonLayout?.findViewById(R.id.sdk_pay_erip_purchase_button_price)
        progressLayout = view.findViewById(R.id.sdk_pay_payment_methods_progress_indicator_layout)
        promoContent = view.findViewById(R.id.sdk_pay_subscription_promo_tariff_purchase_content)
        promoTextView = promoContent?.findViewById(R.id.sdk_pay_subscription_promo_tariff_text)

        titleView?.text = getString(R.string.sdk_pay_payment_method_title)
        promoTextView?.text = getString(R.string.sdk_pay_subs_promo_period_purchase_title)

        // Row actions go straight to the view model: one reference starts a purchase with a new
        // card, and the other selects a listed payment method.
        adapter = PaymentMethodsAdapter(
            viewModel::purchaseWithNewCard,
            viewModel::selectPaymentMethod
        )
        methodsList?.adapter = adapter

        // Every control shares one listener class. The index 0 to 4 tells which control was
        // tapped: close, basic purchase, SBP, SberPay and ERIP.
        closeIcon?.setOnClickListener(PaymentMethodsClickListener(this, 0))

        purchaseButton?.setOnClickListener(PaymentMethodsClickListener(this, 1))

        sbpButtonLayout?.setOnClickListener(PaymentMethodsClickListener(this, 2))

        sberPayButtonLayout?.setOnClickListener(PaymentMethodsClickListener(this, 3))

        eripButtonLayout?.setOnClickListener(PaymentMethodsClickListener(this, 4))

        // Each state emitted by the view model goes to PaymentCallback with index 16, bound to
        // this fragment.
        observeJob = viewModel.paymentMethodsState.asObservable().subscribe(
            onNext = PaymentCallback(16, this),
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter holds view-model method references, so it is released together with the
        // view.
        adapter = null
        observeJob?.dispose()
    }
}
