package app.payment

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.viewModels
import app.hknmtta.obdscan.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import common.PaymentActionHandler
import pay.UrlRequest
import ru.rustore.sdk.pay.model.Url
import tasks.BaseFragment
import tasks.FragmentStack

/**
 * The authorization page ("authUrl", PaymentRouter.openAuth): added by tag only, a sheet of its own.
 * common.PaymentActionHandler kind 17 loads its page in webView with the page bridge (the page's
 * session and errors go to the view model); a failed load shows in errorView.
 */
class WebPaymentFragment : BottomSheetDialogFragment(R.layout.sdk_pay_web_payment_fragment), BaseFragment {

    private val authUrl get() = requireArguments().getSerializable("authUrl") as Url

    val viewModel: Lazy<AuthPageViewModel> = viewModels { AuthPageViewModel.Factory(authUrl) }

    var webView: WebView? = null
    var errorView: View? = null

    override fun getChildStack(): FragmentStack = FragmentStack(childFragmentManager)

    /** The view model store (the name LazyProvider's store producers call). */
    fun create() = viewModelStore

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Kind 17 restores the page from "webViewState".
        outState.putBundle("webViewState", Bundle().apply { webView?.saveState(this) })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById(R.id.sdk_pay_payment_web_view)
        errorView = view.findViewById(R.id.sdk_pay_payment_error_view)
        PaymentActionHandler(17, this, savedInstanceState).invoke(UrlRequest(authUrl))
    }

    override fun onDestroyView() {
        webView = null
        errorView = null
        super.onDestroyView()
    }
}
