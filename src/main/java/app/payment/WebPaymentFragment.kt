package app.payment

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import app.hknmtta.obdscan.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import tasks.BaseFragment
import tasks.FragmentStack

/** The authorization page ("authUrl", PaymentRouter.openAuth): added by tag only, a sheet of its own. Its page shows in webView, a failed load in errorView. */
class WebPaymentFragment : BottomSheetDialogFragment(R.layout.sdk_pay_web_payment_fragment), BaseFragment {

    var webView: WebView? = null
    var errorView: View? = null

    override fun getChildStack(): FragmentStack = FragmentStack(childFragmentManager)

    /** The view model store (the name LazyProvider's store producers call). */
    fun create() = viewModelStore

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById(R.id.sdk_pay_payment_web_view)
        errorView = view.findViewById(R.id.sdk_pay_payment_error_view)
    }

    override fun onDestroyView() {
        webView = null
        errorView = null
        super.onDestroyView()
    }
}
