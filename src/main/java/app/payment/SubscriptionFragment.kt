package app.payment

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import app.hknmtta.obdscan.R
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.reactive.Schedulers
import app.tasks.asObservable
import common.PaymentActionHandler
import core.Disposable
import tasks.BaseFragment
import tasks.FragmentStack

/**
 * The mobile-account payment page ("paymentUrl", PaymentRouter.openSubscriptionPayment): placed into
 * the sheet's container. common.PaymentActionHandler kind 22 binds the view model's page state:
 * the page shows in webView (its messages go to the view model), a failed load or a failed payment
 * in errorView. The page ends at the payment's redirect page (WebViewClientImpl kind 1).
 */
class SubscriptionFragment : Fragment(R.layout.sdk_pay_web_payment_fragment), BaseFragment {

    val viewModel: Lazy<MobilePaymentViewModel> = viewModels()

    var webView: WebView? = null
    var errorView: View? = null
    private var states: Disposable? = null

    override fun getChildStack(): FragmentStack = FragmentStack(childFragmentManager)

    /** The view model store (the name LazyProvider's store producers call). */
    fun create() = viewModelStore

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Kind 22 restores the page from "webViewState".
        outState.putBundle("webViewState", Bundle().apply { webView?.saveState(this) })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById(R.id.sdk_pay_payment_web_view)
        errorView = view.findViewById(R.id.sdk_pay_payment_error_view)
        // The state may change on a background thread (the rejection's retries): it is bound on main.
        states = viewModel.value.eventChannel.flow.asObservable().observeOn(Schedulers.main())
            .subscribe(onNext = PaymentActionHandler(22, this, savedInstanceState))
    }

    override fun onDestroyView() {
        states?.dispose()
        webView = null
        errorView = null
        super.onDestroyView()
    }
}
