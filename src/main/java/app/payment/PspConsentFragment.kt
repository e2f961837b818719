/*
 * Consent screen fragment: once its view exists it finds its views, makes the offer text's link
 * clickable, binds four buttons to ConsentClickListener with indices 0 to 3, and starts collecting
 * the view model's event buffer into a PaymentCallback. The view model is created lazily on first
 * access, which here is that collection, and lives in the store that ProviderLambda id 0 returns;
 * onDestroyView ends the collection.
 */
package app.payment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.events.EventStreams
import app.flows.FlowCollector
import app.hknmtta.obdscan.R
import app.install.PaymentCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStore
import core.Disposable

class PspConsentFragment : Fragment(R.layout.sdk_pay_psp_consent_fragment), tasks.BaseFragment {
    override fun getChildStack() = tasks.FragmentStack(childFragmentManager)

    /**
     * createViewModelLazy builds nothing until value is read; the store and factory lambdas run at
     * that moment, so they see the fragment as it is then.
     */
    @JvmField
    val viewModel = createViewModelLazy(
        PspConsentViewModel::class,
        { ProviderLambda(0, OwnerLambda(this, 1)).invoke() as ViewModelStore },
        factoryProducer = ViewModelFactoryLambda(4, this)
    )

    var consentJob: Disposable? = null

    /**
     * These view fields stay null until onViewCreated, and findViewById returns null for an id the
     * layout lacks, hence the safe calls.
     */
    var contentView: View? = null
    var errorContentView: View? = null
    var grantButton: Button? = null
    var denyButton: Button? = null
    var retryButton: Button? = null
    var paymentMethodsButton: Button? = null
    var offerText: TextView? = null
    var progressIndicator: View? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        contentView = view.findViewById(R.id.sdk_pay_psp_consent_content)
        errorContentView = view.findViewById(R.id.sdk_pay_psp_consent_error_content)
        grantButton = view.findViewById(R.id.sdk_pay_psp_consent_grant_button)
        denyButton = view.findViewById(R.id.sdk_pay_psp_consent_deny_button)
        retryButton = view.findViewById(R.id.sdk_pay_psp_consent_retry_button)
        paymentMethodsButton = view.findViewById(R.id.sdk_pay_psp_consent_payment_methods_button)
        offerText = view.findViewById(R.id.sdk_pay_psp_consent_offer_text)
        progressIndicator = view.findViewById(R.id.sdk_pay_psp_consent_progress_indicator)
        // Passes the consent and link strings to ViewUtils.setClickableLink with OwnerLambda id 0
        // as the click action; this is skipped if the text view is absent.
        offerText?.apply {
            ViewUtils.setClickableLink(
                this,
                this@PspConsentFragment.getString(R.string.sdk_pay_offer_consent),
                this@PspConsentFragment.getString(R.string.sdk_pay_offer_link_text),
                OwnerLambda(this@PspConsentFragment, 0)
            )
        }
        // All four buttons share ConsentClickListener and differ only by index: 0 grant, 1 deny, 2
        // retry, 3 payment methods.
        grantButton?.setOnClickListener(ConsentClickListener(this, 0))
        denyButton?.setOnClickListener(ConsentClickListener(this, 1))
        retryButton?.setOnClickListener(ConsentClickListener(this, 2))
        paymentMethodsButton?.setOnClickListener(ConsentClickListener(this, 3))

        // The subscription is kept so that onDestroyView() can dispose of it. Without it, this collection of
        // view-model events would outlive the view.
        consentJob = FlowCollector.collectFlow(
            EventStreams.toFlow(this.viewModel.value.eventBuffer),
            null,
            PaymentCallback(28, this),
            3
        )
    }

    /**
     * The base class runs before the consent subscription is disposed. The subscription may be
     * null if onViewCreated never ran.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        consentJob?.dispose()
    }
}
