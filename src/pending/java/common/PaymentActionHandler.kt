// Parked kind branches of common/PaymentActionHandler.kt (see RULES.md, merged kind classes): each waits for the classes it names.
// They are cut verbatim from the class in src/main/java and go back into its when when those classes exist.
import app.payment.DispatchLambda
import app.payment.ErrorState
import app.payment.LoadingState
import app.payment.OrderEvent
import pay.OrderResultMapper
import pay.OrderStatusLambda
import app.payment.PayJsBridge
import app.payment.PaymentParams
import app.payment.PaymentState2
import pay.PaymentStatusErrorChecker
import pay.PaymentViewModel
import app.payment.ProductItemType
import app.payment.ProductRequest
import app.payment.ResultFragment
import app.payment.SubscriptionItemType
import app.payment.TouchListener
import pay.UrlRequest
import pay.ViewUtils
import app.payment.WebViewClientImpl
// kind 17, from invoke
            17 -> {
                val urlRequest = input as UrlRequest
                val webPaymentFragment = target as WebPaymentFragment
                val urlValue = urlRequest.url
                val bundle = arg as Bundle?
                val viewModelHolder = webPaymentFragment.viewModel
                val webView = webPaymentFragment.webView
                // Without a WebView nothing is set up or loaded. The state restore below still
                // runs through a safe call.
                if (webView != null) {
                    webView.setBackgroundColor(
                        webPaymentFragment.requireContext().getColor(
                            ViewUtils.resolveColor(
                                webPaymentFragment.requireContext(),
                                R.attr.sdk_pay_surface_primary,
                                R.color.sdk_pay_surface_primary_light,
                            )
                        )
                    )
                    // The bridge, client and JavaScript setting are installed before loadUrl. An
                    // added JavaScript interface takes effect only on the next page load, so this
                    // order lets the first page use "Android".
                    webView.addJavascriptInterface(
                        PayJsBridge(
                            viewModelHolder.value::setSession,
                            viewModelHolder.value::handleWebError,
                        ),
                        "Android",
                    )
                    webView.webViewClient = WebViewClientImpl(0, webPaymentFragment, urlValue)
                    webView.settings.javaScriptEnabled = true
                    webView.setOnTouchListener(TouchListener(0))
                    webView.loadUrl(urlValue.value)
                }
                // The bundle is null on first creation. "webViewState" must match the key the
                // fragment saves under.
                if (bundle != null) {
                    val webViewBundleState = bundle.getBundle("webViewState")
                    if (webViewBundleState != null) {
                        // In this branch, saved state is restored after loadUrl was called.
                        webPaymentFragment.webView?.restoreState(webViewBundleState)
                    }
                }
                return Unit
            }
// kind 19, from invoke
            19 -> {
                val payment = input as GetRequest
                // Returns the client's result unchanged.
                return (target as PaymentParams).client.send(arg as String, payment)
            }
// kind 25, from invoke
            25 -> {
                val fragmentTransaction = input as FragmentTransaction
                PaymentRouter.applyFadeAnimations(target as PaymentRouter, fragmentTransaction)
                fragmentTransaction.add(
                    R.id.sdk_pay_pay_container,
                    arg as ResultFragment,
                    ResultFragment::class.java.simpleName,
                )
                return Unit
            }
// kind 26, from invoke
            26 -> {
                val orderEvent = input as OrderEvent
                val paymentViewModel = target as PaymentViewModel
                val errorChecker = arg as PaymentStatusErrorChecker
                val confirmationParams = paymentViewModel.params
                val orderId = orderEvent.orderId
                val confirmationId = orderEvent.confirmationId
                val orderStore = confirmationParams.store
                // A blank order id fails the check and yields null, not a Single.
                return if (!orderId.isBlank()) {
                    // The lock is held only while the chain is built, not while it runs on
                    // subscription.
                    val statusSingle = synchronized(orderStore) {
                        FlatMapSingle(
                            TaskSubscriber(LambdaTask(16, orderStore, orderId)),
                            OrderStatusLambda(1, orderStore, orderId),
                        )
                    }
                    Singles.map(
                        FlatMapSingle(
                            statusSingle,
                            PaymentActionHandler(20, confirmationParams, confirmationId),
                        ),
                        OrderResultMapper(orderEvent, errorChecker, paymentViewModel),
                    )
                } else {
                    throw IllegalStateException("Check failed.")
                }
            }
