/*
 * Shows a bottom sheet that pays with a saved card. onViewCreated binds the views and subscribes
 * to the view model's state flow. It then starts the payment, but only when the view model holds
 * no subscriptions yet. The payment chain creates a card-binding request, sends it, reads and maps
 * the reply, checks it against the purchase, and is observed on the main scheduler. Its
 * subscription lives in the view model's disposables and so outlives the view, while the fragment
 * keeps the state subscription and disposes it in onDestroyView.
 */
package app.payment

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.fragment.app.viewModels
import app.hknmtta.obdscan.R
import tasks.BaseFragment
import tasks.FragmentStack
import app.install.RequestRunner
import callbacks.StateCallback
import flows.FlowAdapters
import app.push.completion.FlowUtils
import reactive.FlatMappedSingle
import reactive.ScheduledSingle
import app.tasks.Subscription
import ru.rustore.sdk.pay.model.RuStorePaymentException
import ru.rustore.sdk.pay.model.Url
import schedulers.Schedulers
import singles.SingleSubscriptions
import streams.StreamSubscriptions

class PurchaseWithSavedCardFragment : BottomSheetDialogFragment(R.layout.sdk_pay_purchase_with_saved_card_fragment), BaseFragment {

    /**
     * Each call builds a new FragmentStack over the child fragment manager.
     */
    override fun getChildStack(): FragmentStack = FragmentStack(childFragmentManager)


    /**
     * viewModels scopes it to this fragment, so it and its disposables survive view recreation and
     * configuration changes.
     */
    val viewModel by viewModels<SavedCardViewModel>()

    /**
     * Holds the state-flow subscription made in onViewCreated. It is disposed in onDestroyView,
     * and the payment subscription is not.
     */
    var subscription: Subscription? = null

    var productImage: ImageView? = null
    var productTitle: TextView? = null
    var productSubtitle: TextView? = null
    var progressText: TextView? = null
    var rustoreLogo: ImageView? = null
    var progressContent: View? = null
    var webView: WebView? = null
    var userAvatar: ImageView? = null
    var userName: TextView? = null
    var userInfoLayout: LinearLayout? = null
    var savedBindingId: String? = null
    var placeholderView: View? = null
    /**
     * Returns the same view as progressText.
     */
    val statusText: TextView? get() = progressText

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The bundle is stored even when webView is null, and in that case it is empty.
        outState.putBundle("webViewState", Bundle().apply {
            webView?.saveState(this)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        productImage = view.findViewById(R.id.sdk_pay_product_image)
        productTitle = view.findViewById(R.id.sdk_pay_product_title)
        productSubtitle = view.findViewById(R.id.sdk_pay_product_subtitle)
        webView = view.findViewById(R.id.sdk_pay_payment_web_view)
        progressContent = view.findViewById(R.id.sdk_pay_progress_content)
        progressText = view.findViewById(R.id.sdk_pay_payment_progress_text)
        rustoreLogo = view.findViewById(R.id.sdk_pay_rustore_logo)
        userInfoLayout = view.findViewById(R.id.sdk_pay_user_info)
        // Name and avatar are looked up inside the user-info layout, so both stay null if that
        // layout is missing.
        userName = userInfoLayout?.findViewById(R.id.sdk_pay_user_name)
        userAvatar = userInfoLayout?.findViewById(R.id.sdk_pay_user_avatar)

        // This fragment and the saved state go to the state callback, so both are available each
        // time a state is delivered.
        subscription = StreamSubscriptions.subscribe(
            FlowAdapters.toObservable(viewModel.stateFlow),
            null,
            StateCallback(29, this, savedInstanceState),
            3
        )

        // Получаем ID сохранённой карты
        val bindingId = requireArguments().getString("bindingIdKey")
        // The component provides the repositories and the interactor the payment chain below
        // needs.
        val component = viewModel.component

        // Запускаем оплату с сохранённой картой
        if (bindingId.isNullOrBlank()) {
            // A missing or blank binding id reports an error and starts no payment.
            viewModel.reportError(RuStorePaymentException.InvalidCardBindingIdException())
        } else if (viewModel.disposables.isEmpty()) {
            // A view made again (back from the back stack, a configuration change) keeps the
            // payment that the view model already holds instead of starting a second one.
            val activePurchase = component.activePurchaseRepository.value.store.state.activePurchase
            if (activePurchase == null) {
                viewModel.reportError(RuStorePaymentException.RuStorePayInvalidActivePurchase())
                // The method returns here, before any status or event change, when no active
                // purchase is stored.
                return
            }
            // If no purchase record is selected, the method ends without reporting an error.
            val purchase = component.purchaseRecordRepository.value.store.selected.record ?: return
            val purchaseId = purchase.purchaseId
            val invoiceId = purchase.invoiceId
            val purchaseInfo = PurchaseInfo(purchase)
            val interactor = component.savedCardInteractor.value
            // The processing status and the started event are set before the request is built, so
            // they happen even if the chain later fails.
            interactor.statusHolder.status = ProcessingStatus
            val startedEvent = SavedCardPaymentStartedEvent(purchaseId, invoiceId)
            interactor.paymentEventBus.channel.events.post(startedEvent)
            val paymentSource = interactor.paymentSource
            val successUrl = Url("https://api-m.rustore.ru/payment/redirect/success")
            val failUrl = Url("https://api-m.rustore.ru/payment/redirect/fail")
            val theme = interactor.themeProvider.theme()
            val repository = paymentSource.repository
            val api = repository.api
            // The request type is CARD_BINDING and carries the saved binding id, the theme and
            // fixed success and fail redirect URLs.
            val request = api.createPaymentRequest(
                successUrl = successUrl,
                failUrl = failUrl,
                bindingId = bindingId,
                theme = theme,
                type = "CARD_BINDING",
                purchaseId = purchaseId
            )
            // The maps apply from the innermost out: send the request through the client, read the
            // payment DTO, map it to a saved-card payment, then check it against the purchase id.
            val payment = FlowUtils.map(
                FlowUtils.map(
                    FlowUtils.map(
                        FlatMappedSingle(request, api.client::createRequest, 1),
                        repository::getPaymentDto
                    ),
                    paymentSource.mapper::mapToPaymentWithSavedCard
                ),
                SavedCardPurchaseCheck(purchaseId, interactor)
            )
            // The result is observed on the main scheduler. Errors go to SavedCardErrorHandler,
            // and success goes to RequestRunner.
            val paymentSubscription = SingleSubscriptions.subscribe(
                ScheduledSingle(payment, Schedulers.main(), 0),
                SavedCardErrorHandler(viewModel),
                RequestRunner(viewModel, purchaseId, purchaseInfo, 5)
            )
            // Adding the subscription makes the disposables non-empty, and the check above relies
            // on that to skip a second start.
            viewModel.disposables.add(paymentSubscription)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscription?.dispose()
    }
}
