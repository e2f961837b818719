/*
 * Shows the security check page in a WebView and reacts to the view model's state stream. It
 * subscribes when the view is created and disposes the subscription when the view is destroyed. On
 * save, the WebView state goes into a nested bundle, and the restore bundle is passed to the state
 * handler.
 */
package app.payment

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.tasks.asObservable
import app.hknmtta.obdscan.R
import core.Disposable

internal class SecurityCheckFragment : Fragment(R.layout.sdk_pay_security_check_fragment) {

    val viewModel: SecurityCheckViewModel by viewModels(
        factoryProducer = { AsyncRequestCallback(this) },
    )

    /**
     * Dispose when view is destroyed
     */
    var collectJob: Disposable? = null

    var webView: WebView? = null

    override fun onSaveInstanceState(outState: Bundle) {
        val webViewState = Bundle()

        // With no WebView, an empty bundle is still stored under the key.
        webView?.saveState(webViewState)
        outState.putBundle(WEB_VIEW_STATE_KEY, webViewState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        webView = view.findViewById(R.id.sdk_pay_security_check_web_view)

        collectJob = viewModel.securityCheckState.asObservable().subscribe(
            onNext = SecurityCheckStateHandler(3, this, savedInstanceState),
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

        collectJob?.dispose()
    }

    companion object {
        private const val WEB_VIEW_STATE_KEY = "webViewState"
    }
}
