/*
 * Packs many small actions into one function object: the constructor's kind picks a branch of
 * invoke, target and arg are fixed when the object is built, and input arrives on each call. Some
 * branches bind to a remote service and report failures to an Emitter, some wrap event-storage or
 * checkout work in TaskSubscriber values, one copies a cached install identifier into shared
 * preferences, and one builds a proxy event record. Most others add a payment screen to a
 * FragmentTransaction or set up a fragment's WebView from a render state. Each branch casts its
 * values to fixed types, so a mismatched pairing throws ClassCastException.
 */
package common

import app.payment.PayJsBridge
import pay.UrlRequest
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.view.View
import app.hknmtta.obdscan.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import metadata.PurchaseMetadata
import app.purchases.PurchaseRequest
import app.events.EventKey
import app.events.FsaEventRepository
import app.events.VkrEventHolder
import app.events.VkrEventStorageAction
import app.events.VkrProxyEventDto
import app.push.install.RemoteInstallIdentifier
import app.push.install.VersionCode
import kotlin.jvm.internal.Ref
import tasks.FragmentTransaction
import app.payment.PaymentFragment
import app.payment.PaymentRouter
import app.payment.ProductSubscription
import app.payment.PurchaseSheet
import app.payment.PurchaseWithNewCardFragment
import app.payment.StatusFragment
import app.payment.SubscriptionFragment
import pay.WebPaymentFragment
import app.payment.PurchaseWithSavedCardFragment
import app.payment.PurchaseWithSbpFragment
import app.payment.PaymentMethodsFragment
import app.payment.PspConsentFragment
import app.payment.ReceiptSendingFragment
import app.payment.SecurityCheckFragment
import org.json.JSONObject
import app.payment.CheckoutRequest
import app.payment.GetRequest
import app.payment.JsBridge
import app.util.FlowFinisher
import app.tasks.Emitter
import app.tasks.FlatMapSingle
import app.tasks.TaskSubscriber
import ru.rustore.sdk.core.exception.RuStoreNotInstalledException
import ru.rustore.sdk.core.exception.RuStoreOutdatedException
import schedulers.Schedulers
import completion.CoroutineScopeHolder
import java.util.UUID
import app.tasks.Singles
import app.tasks.Source
import app.payment.SwitchFunction
import app.tasks.LambdaTask
import app.payment.CouponViewHolder
import pay.CouponSelection
import app.events.SdkDependencies
import app.push.install.InstallationContext
import app.payment.DiscountRequestBuilder
import app.payment.PurchaseArgs
import app.payment.PurchaseLauncher
import app.payment.DispatchLambda
import push.availability.PushAvailabilityChecker
import work.PurchaseCoroutine
import app.install.InstallProviderBinder
import app.install.ResultCallback
import app.payment.ErrorState
import app.payment.LoadingState
import app.payment.PaymentState2
import app.payment.ProductItemType
import app.payment.ProductRequest
import app.payment.SubscriptionItemType
import app.payment.TouchListener
import pay.ViewUtils
import app.payment.WebViewClientImpl
import app.payment.WebErrorState
import app.payment.WebLoadedState
import app.payment.WebState
import app.payment.ConfirmationParams
import app.install.RequestRunner
import app.payment.PaymentEventType
import platform.ResolveInfoUtils
import userprofile.AppContext
import userprofile.ServiceBinder

/**
 * The same class serves every kind, so nothing in the constructor checks that target and arg suit
 * the chosen kind; the casts inside invoke are the only check. Any kind value without its own
 * branch reaches the else branch, which treats target as a PurchaseWithSavedCardFragment and input
 * as a PaymentState2.
 */
class PaymentActionHandler(
    val kind: Int,
    val target: Any?,
    val arg: Any?
) : (Any?) -> Any? {
    /**
     * Kinds 3, 4, 20 and 27 return a task value and kind 5 returns a new event record. Every other
     * kind acts through side effects and returns Unit, except where a branch throws.
     */
    override fun invoke(input: Any?): Any? {
        when (kind) {
            2 -> {
                // Kind 2 never returns its outcome directly: success and failure both reach the
                // caller through this Emitter, and the branch itself always returns Unit.
                val source = input as Emitter
                val appContext = target as AppContext
                val context = appContext.context
                // If neither of the two store packages is installed, the emitter gets
                // RuStoreNotInstalledException and no binding is attempted.
                if (!FlowFinisher.isInstalled(context, "ru.vk.store.qa") &&
                    !FlowFinisher.isInstalled(context, "ru.vk.store")
                ) {
                    source.onError(RuStoreNotInstalledException())
                } else {
                    val intent = Intent("ru.vk.store.provider.user.RemoteUserProfileProvider")
                    // Flags 0 means no extra match filtering. An installed store that declares no
                    // service for this action gives a list from which no component is found, and
                    // that case is reported as an outdated store rather than a missing one.
                    val services = context.packageManager.queryIntentServices(intent, 0)
                    val component = ResolveInfoUtils.findServiceComponent(services)
                    if (component == null) {
                        source.onError(RuStoreOutdatedException())
                    } else {
                        // Setting the component makes the intent explicit; Android refuses to bind
                        // services from implicit intents on current versions, so the bind would
                        // fail without it.
                        intent.component = component
                        // Held by reference so the cancel action can reach the same connection.
                        val connectionRef = Ref.ObjectRef<ServiceConnection>()
                        // Both result callbacks feed the same emitter, with 7 and 8 selecting
                        // their behavior. The string arg is passed through to the connection
                        // unchanged.
                        connectionRef.element = ServiceBinder(
                            arg as String,
                            ResultCallback(source, 7),
                            ResultCallback(source, 8),
                        )
                        // The cancel action is registered before bindService so a cancellation
                        // that arrives during or after binding can still reach the connection
                        // through the shared Ref.
                        source.setCancellable(LambdaTask(6, appContext, connectionRef))
                        // Flag 1 is the value of Context.BIND_AUTO_CREATE. A false return means
                        // the system could not bind at all, which is also reported as an outdated
                        // store; the callbacks are then not expected to fire.
                        if (!context.bindService(intent, connectionRef.element, 1)) {
                            source.onError(RuStoreOutdatedException())
                        }
                    }
                }
                return Unit
            }
            3 -> {
                // The cast only checks that the caller passed Unit; any other input throws
                // ClassCastException before the task is built. The returned TaskSubscriber wraps
                // the storage action for this event with mode 1.
                input as Unit
                return TaskSubscriber(
                    VkrEventStorageAction(
                        (target as VkrEventHolder).eventStore,
                        arg as VkrProxyEventDto,
                        1,
                    )
                )
            }
            4 -> {
                // Same Unit check as kind 3. The repository and key are handed to LambdaTask 7
                // inside the returned TaskSubscriber.
                input as Unit
                return TaskSubscriber(
                    LambdaTask(
                        7,
                        target as FsaEventRepository,
                        arg as EventKey,
                    )
                )
            }
            1 -> {
                // Kind 1 compares three values: the cached identifier from input (may be null),
                // the identifier already stored on the device, and the app's current version code
                // from arg. It writes only when the cached copy belongs to the running version.
                val cachedInstallIdentifier = input as RemoteInstallIdentifier?
                val versionCode = (arg as VersionCode).value
                val installationContext = target as InstallationContext
                val installIdentifier = installationContext.platform.readInstallIdentifier()
                // Rewrite case: nothing is stored locally and the cached identifier's version
                // equals the running one. Example: local null, cached 42, current 42 gives true;
                // current 43 gives false.
                val shouldRewriteFromRemote =
                    installIdentifier == null &&
                        cachedInstallIdentifier != null &&
                        versionCode == cachedInstallIdentifier.versionCode.value
                // Upgrade case: the stored identifier is older than the cached one and the cached
                // one matches the running version. Example: stored 40, cached 42, current 42 gives
                // true; stored 42, cached 42 gives false because 42 is not less than 42; stored
                // 40, cached 42, current 43 gives false.
                val shouldUpgradeFromRemote =
                    installIdentifier != null &&
                        cachedInstallIdentifier != null &&
                        installIdentifier.versionCode.value < cachedInstallIdentifier.versionCode.value &&
                        versionCode == cachedInstallIdentifier.versionCode.value
                // The second null check repeats what both flags already imply; it lets the
                // compiler treat cachedInstallIdentifier as non-null inside the block.
                if ((shouldRewriteFromRemote || shouldUpgradeFromRemote) && cachedInstallIdentifier != null) {
                    // The record is stored as JSON with three keys; code that reads
                    // INSTALL_IDENTIFIER_VALUE_KEY back must use the same key names.
                    val json = JSONObject().apply {
                        put("installationId", cachedInstallIdentifier.installationId)
                        put("versionCode", cachedInstallIdentifier.versionCode.value)
                        put("installationDate", cachedInstallIdentifier.installationDate)
                    }
                    val editor = installationContext.platform.prefsHolder.prefs.edit()
                    editor.putString("INSTALL_IDENTIFIER_VALUE_KEY", json.toString())
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so the call returns before the write is durable and a write
                    // failure is not reported here.
                    editor.apply()
                }
                return Unit
            }
            5 -> {
                // A null purchase request is allowed; it only leaves accountId null in the record.
                val purchaseRequest = input as PurchaseRequest?
                val purchaseMetadata = target as PurchaseMetadata
                // A missing view id or package name becomes an empty string. The other
                // metadata fields are passed through unchanged.
                val deviceId = purchaseMetadata.viewId.orEmpty()
                val token = purchaseMetadata.packageName.orEmpty()
                val sdkDependencies = arg as SdkDependencies
                sdkDependencies.networkConfig
                // Milliseconds since the epoch, taken when the record is built, not when the
                // purchase happened.
                val timestamp = System.currentTimeMillis()
                val accountId = purchaseRequest?.gaid
                // Each call makes a fresh random UUID, so building twice from the same inputs
                // gives two records with different ids.
                return VkrProxyEventDto(
                    id = UUID.randomUUID().toString(),
                    deviceId,
                    token,
                    purchaseMetadata.utmSource,
                    purchaseMetadata.utmMedium,
                    purchaseMetadata.utmCampaign,
                    purchaseMetadata.utmGroup,
                    purchaseMetadata.utmBanner,
                    purchaseMetadata.utmContent,
                    purchaseMetadata.utmTerm,
                    timestamp = timestamp,
                    accountId,
                )
            }
            0 -> {
                // Kind 0 passes the application's own package name and two callbacks on one
                // emitter to the provider binder.
                val source = input as Emitter
                try {
                    InstallProviderBinder.bindInstallProvider(
                        target as InstallProviderBinder,
                        arg as Context,
                        (arg as Context).packageName,
                        ResultCallback(source, 0),
                        ResultCallback(source, 1),
                    )
                } catch (throwable: Throwable) {
                    // Anything bindInstallProvider throws synchronously is routed to the emitter
                    // instead of escaping invoke, so the caller always gets Unit and sees failures
                    // only through the emitter.
                    source.onError(throwable)
                }
                return Unit
            }
            6 -> {
                // launch returns at once; the coroutine runs in the target scope and ends or is
                // cancelled with that scope, not with this call. The second argument of
                // PurchaseCoroutine is passed as null.
                val coroutineScopeHolder = input as CoroutineScopeHolder
                (target as CoroutineScope).launch(
                    block = PurchaseCoroutine(coroutineScopeHolder, null, arg as PushAvailabilityChecker),
                )
                return Unit
            }
            7 -> {
                val fragmentTransaction = input as FragmentTransaction
                // Fade animations go onto the transaction before the add. The fragment is placed
                // in the payment container view and tagged with its simple class name so it can
                // later be found by that tag. Nothing here commits the transaction; the caller
                // that supplied it must do that.
                PaymentRouter.applyFadeAnimations(target as PaymentRouter, fragmentTransaction)
                fragmentTransaction.add(
                    R.id.sdk_pay_pay_container,
                    arg as PaymentFragment,
                    PaymentFragment::class.java.simpleName,
                )
                return Unit
            }
            8 -> {
                val fragmentTransaction = input as FragmentTransaction
                PaymentRouter.applyFadeAnimations(target as PaymentRouter, fragmentTransaction)
                // Unlike kind 7, this add gives only a tag and no container id, so the sheet is
                // not placed inside the payment container view.
                fragmentTransaction.add(arg as PurchaseSheet, PurchaseSheet::class.java.simpleName)
                return Unit
            }
            9 -> {
                val fragmentTransaction = input as FragmentTransaction
                PaymentRouter.applyFadeAnimations(target as PaymentRouter, fragmentTransaction)
                // Same pattern as kind 7, placing the subscription screen in the payment
                // container.
                fragmentTransaction.add(
                    R.id.sdk_pay_pay_container,
                    arg as SubscriptionFragment,
                    SubscriptionFragment::class.java.simpleName,
                )
                return Unit
            }
            10 -> {
                val fragmentTransaction = input as FragmentTransaction
                PaymentRouter.applyFadeAnimations(target as PaymentRouter, fragmentTransaction)
                // The new-card screen goes into the payment container; its WebView is later set up
                // by kind 28.
                fragmentTransaction.add(
                    R.id.sdk_pay_pay_container,
                    arg as PurchaseWithNewCardFragment,
                    PurchaseWithNewCardFragment::class.java.simpleName,
                )
                return Unit
            }
            12 -> {
                val fragmentTransaction = input as FragmentTransaction
                PaymentRouter.applyFadeAnimations(target as PaymentRouter, fragmentTransaction)
                // Tag-only add, like kind 8: no container view is given.
                fragmentTransaction.add(arg as ProductSubscription, ProductSubscription::class.java.simpleName)
                return Unit
            }
            14 -> {
                val fragmentTransaction = input as FragmentTransaction
                PaymentRouter.applyFadeAnimations(target as PaymentRouter, fragmentTransaction)
                // Tag-only add. The WebView of this fragment is set up by kind 17 once a
                // UrlRequest arrives.
                fragmentTransaction.add(
                    arg as WebPaymentFragment,
                    WebPaymentFragment::class.java.simpleName,
                )
                return Unit
            }
            23 -> {
                val fragmentTransaction = input as FragmentTransaction
                PaymentRouter.applyFadeAnimations(target as PaymentRouter, fragmentTransaction)
                // Tag-only add; the tag is the class's simple name, so two status fragments added
                // this way share one tag.
                fragmentTransaction.add(arg as StatusFragment, StatusFragment::class.java.simpleName)
                return Unit
            }
            21 -> {
                val fragmentTransaction = input as FragmentTransaction
                PaymentRouter.applyFadeAnimations(target as PaymentRouter, fragmentTransaction)
                // Container add, like kind 7.
                fragmentTransaction.add(
                    R.id.sdk_pay_pay_container,
                    arg as ReceiptSendingFragment,
                    ReceiptSendingFragment::class.java.simpleName,
                )
                return Unit
            }
            24 -> {
                val fragmentTransaction = input as FragmentTransaction
                PaymentRouter.applyFadeAnimations(target as PaymentRouter, fragmentTransaction)
                // Tag-only add, like kind 8.
                fragmentTransaction.add(
                    arg as SecurityCheckFragment,
                    SecurityCheckFragment::class.java.simpleName,
                )
                return Unit
            }
            18 -> {
                // The input must be a Boolean, but its value is not read: the listener gets the
                // captured selection whether it is true or false.
                input as Boolean
                (target as CouponViewHolder).listener(arg as CouponSelection)
                return Unit
            }
            11 -> {
                val fragmentTransaction = input as FragmentTransaction
                // Tag-only add. The saved-card screen's content is drawn by the else branch of
                // this handler.
                PaymentRouter.applyFadeAnimations(target as PaymentRouter, fragmentTransaction)
                fragmentTransaction.add(
                    arg as PurchaseWithSavedCardFragment,
                    PurchaseWithSavedCardFragment::class.java.simpleName,
                )
                return Unit
            }
            13 -> {
                val fragmentTransaction = input as FragmentTransaction
                PaymentRouter.applyFadeAnimations(target as PaymentRouter, fragmentTransaction)
                // Tag-only add, like kind 8.
                fragmentTransaction.add(
                    arg as PurchaseWithSbpFragment,
                    PurchaseWithSbpFragment::class.java.simpleName,
                )
                return Unit
            }
            15 -> {
                val fragmentTransaction = input as FragmentTransaction
                // Container add, like kind 7.
                PaymentRouter.applyFadeAnimations(target as PaymentRouter, fragmentTransaction)
                fragmentTransaction.add(
                    R.id.sdk_pay_pay_container,
                    arg as PaymentMethodsFragment,
                    PaymentMethodsFragment::class.java.simpleName,
                )
                return Unit
            }
            16 -> {
                val fragmentTransaction = input as FragmentTransaction
                // Container add, like kind 7.
                PaymentRouter.applyFadeAnimations(target as PaymentRouter, fragmentTransaction)
                fragmentTransaction.add(
                    R.id.sdk_pay_pay_container,
                    arg as PspConsentFragment,
                    PspConsentFragment::class.java.simpleName,
                )
                return Unit
            }
            20 -> {
                // The order-status chain builds this kind with a confirmation id as arg and uses
                // it as its flat-map function, so input here is each status result. The runner
                // gets the confirmation params, that result, the id string and mode 3.
                val checkoutResponse = input as CheckoutRequest
                return TaskSubscriber(
                    RequestRunner(
                        target as ConfirmationParams,
                        checkoutResponse,
                        arg as String,
                        3,
                    )
                )
            }
            28 -> {
                // Kind 28 reacts to web events for the new-card screen. Open shows the WebView and
                // sets it up; Error shows the error view instead; any other event type changes
                // nothing.
                val paymentWebViewFragment = target as PurchaseWithNewCardFragment
                val paymentEventType = input as PaymentEventType
                if (paymentEventType == PaymentEventType.Open) {
                    paymentWebViewFragment.errorView?.visibility = View.GONE
                    paymentWebViewFragment.webView?.visibility = View.VISIBLE
                    // The bundle carries saved WebView state; when it is null or has no
                    // webViewState entry, no restore happens.
                    val bundle = arg as Bundle?
                    val webView = paymentWebViewFragment.webView
                    if (webView != null) {
                        // ViewUtils.resolveColor is given a theme attribute and a light color
                        // resource and yields a color resource id, which getColor turns into the
                        // actual background color.
                        webView.setBackgroundColor(
                            paymentWebViewFragment.requireContext().getColor(
                                ViewUtils.resolveColor(
                                    paymentWebViewFragment.requireContext(),
                                    R.attr.sdk_pay_surface_primary,
                                    R.color.sdk_pay_surface_primary_light,
                                )
                            )
                        )
                        // Page scripts reach this bridge through the global name Android; messages
                        // posted through it go to the view model's proceedPostMessage.
                        webView.addJavascriptInterface(
                            JsBridge(paymentWebViewFragment.viewModel.value::proceedPostMessage),
                            "Android",
                        )
                        webView.webViewClient = WebViewClientImpl(2, webView, paymentWebViewFragment)
                        // JavaScript is enabled after the bridge and client are in place and
                        // before loadUrl, so the page's scripts run with the bridge already
                        // present.
                        webView.settings.javaScriptEnabled = true
                        webView.setOnTouchListener(TouchListener(2))
                        // requireArguments throws IllegalStateException if the fragment has no
                        // arguments at all; a missing paymentUrl entry is handled just below.
                        val paymentUrl = paymentWebViewFragment.requireArguments().getString("paymentUrl")
                        if (paymentUrl == null) {
                            // Fails before the saved-state restore, so nothing is restored.
                            throw IllegalStateException("Required value was null.")
                            return null
                        }
                        webView.loadUrl(paymentUrl)
                    }
                    // Restore runs after loadUrl has been requested. A WebView that is null skips
                    // setup and the load, but this restore block still runs and also does nothing
                    // for a null view.
                    if (bundle != null) {
                        val webViewBundleState = bundle.getBundle("webViewState")
                        if (webViewBundleState != null) {
                            paymentWebViewFragment.webView?.restoreState(webViewBundleState)
                        }
                    }
                } else if (paymentEventType == PaymentEventType.Error) {
                    // On Error the two views swap: the WebView is hidden and the error view shown.
                    paymentWebViewFragment.webView?.visibility = View.GONE
                    paymentWebViewFragment.errorView?.visibility = View.VISIBLE
                }
                return Unit
            }
            22 -> {
                // Kind 22 does for the subscription screen what kind 28 does for the new-card
                // screen, driven by WebState values instead of event types.
                val webPaymentFragment = target as SubscriptionFragment
                val webState = input as WebState
                if (webState is WebLoadedState) {
                    webPaymentFragment.errorView?.visibility = View.GONE
                    webPaymentFragment.webView?.visibility = View.VISIBLE
                    val bundle = arg as Bundle?
                    val viewModelHolder = webPaymentFragment.viewModel
                    val webView = webPaymentFragment.webView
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
                        // The bridge sends posted messages to handlePostMessage on the view model,
                        // under the same global name Android.
                        webView.addJavascriptInterface(
                            JsBridge(viewModelHolder.value::handlePostMessage),
                            "Android",
                        )
                        webView.webViewClient = WebViewClientImpl(1, webView, webPaymentFragment)
                        webView.settings.javaScriptEnabled = true
                        webView.setOnTouchListener(TouchListener(1))
                        val paymentUrl = webPaymentFragment.requireArguments().getString("paymentUrl")
                        // Unlike kind 28, a missing paymentUrl does not throw: the view model gets
                        // an error report, nothing is loaded and the saved-state restore below
                        // still runs.
                        if (paymentUrl != null) {
                            webView.loadUrl(paymentUrl)
                        } else {
                            viewModelHolder.value.reportError("Url for payment with mobile phone is null")
                        }
                    }
                    if (bundle != null) {
                        val webViewBundleState = bundle.getBundle("webViewState")
                        if (webViewBundleState != null) {
                            webPaymentFragment.webView?.restoreState(webViewBundleState)
                        }
                    }
                } else if (webState == WebErrorState) {
                    webPaymentFragment.webView?.visibility = View.GONE
                    webPaymentFragment.errorView?.visibility = View.VISIBLE
                }
                return Unit
            }
            17 -> {
                val urlRequest = input as UrlRequest
                // Kind 17 sets up the web payment screen on every UrlRequest without checking a
                // state and never touches an error view. The URL to load comes from the request,
                // not from fragment arguments.
                val webPaymentFragment = target as WebPaymentFragment
                val urlValue = urlRequest.url
                val bundle = arg as Bundle?
                val viewModelHolder = webPaymentFragment.viewModel
                val webView = webPaymentFragment.webView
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
                    // PayJsBridge gets two callbacks: setSession for session data from the page
                    // and handleWebError for page errors, both on the same view model.
                    webView.addJavascriptInterface(
                        PayJsBridge(
                            viewModelHolder.value::setSession,
                            viewModelHolder.value::handleWebError,
                        ),
                        "Android",
                    )
                    // This client variant gets the fragment and the requested URL value rather
                    // than the WebView itself.
                    webView.webViewClient = WebViewClientImpl(0, webPaymentFragment, urlValue)
                    webView.settings.javaScriptEnabled = true
                    webView.setOnTouchListener(TouchListener(0))
                    webView.loadUrl(urlValue.value)
                }
                // As in the other web branches, a null bundle or a missing webViewState entry
                // skips the restore, and the restore follows the load request.
                if (bundle != null) {
                    val webViewBundleState = bundle.getBundle("webViewState")
                    if (webViewBundleState != null) {
                        webPaymentFragment.webView?.restoreState(webViewBundleState)
                    }
                }
                return Unit
            }
            // The other kinds wait in src/pending/java/common/PaymentActionHandler.kt for their classes.
            27 -> {
                input as Unit
                // Kind 27 builds the discount request chain from the launcher's controller and the
                // purchase arguments; the input must be Unit.
                val purchaseLauncher = target as PurchaseLauncher
                val purchaseController = purchaseLauncher.controller
                val purchaseLauncherArgs = arg as PurchaseArgs
                val purchaseDetails = purchaseController.details
                val purchaseId = purchaseLauncherArgs.purchaseId
                val items = purchaseLauncherArgs.items
                val quantity = purchaseLauncherArgs.quantity
                // One repository feeds both the request builder and, through its factory, the
                // createRequest step, so both steps see the same repository.
                val paymentRepositoryImpl = purchaseDetails.repository
                val requestSource = TaskSubscriber(
                    DiscountRequestBuilder(purchaseId, paymentRepositoryImpl, items, quantity)
                )
                val scheduler = Schedulers.defaultScheduler()
                // The same default scheduler is used both to run the work and to deliver its
                // results.
                val scheduledSource = Singles.subscribeOnObserveOn(scheduler, requestSource, scheduler)
                val requestFactory = paymentRepositoryImpl.factory
                // Steps nest from the inside out: the scheduled builder result is flat-mapped
                // through createRequest, then mapped with SwitchFunction 13 over the purchase
                // details, then mapped through DispatchLambda 0.
                val mapped = Singles.map(
                    Singles.map(
                        FlatMapSingle(scheduledSource, requestFactory::createRequest),
                        SwitchFunction(13, purchaseDetails),
                    ),
                    DispatchLambda(purchaseController, 0),
                )
                // DispatchLambda 0 receives the mapped result. DispatchLambda 1 is attached
                // through Source.
                return Source(mapped, DispatchLambda(purchaseController, 1), 1)
            }
            else -> {
                // The else branch draws the saved-card screen from a PaymentState2. LoadingState,
                // ProductRequest and ErrorState have their own handling; any other state changes
                // nothing and returns Unit.
                val placeholderResId = R.drawable.sdk_pay_ic_product_image_placeholder
                val bundle = arg as Bundle?
                val savedCardFragment = target as PurchaseWithSavedCardFragment
                val paymentState = input as PaymentState2
                if (paymentState is LoadingState) {
                    // While the payment's details load, only the progress shows.
                    savedCardFragment.progressContent?.visibility = View.VISIBLE
                    return Unit
                }
                if (paymentState is ProductRequest) {
                    // With white label enabled the progress content is hidden; otherwise it stays
                    // visible together with the product details.
                    val progressContent = savedCardFragment.progressContent
                    if (progressContent != null) {
                        val visibility =
                            if (paymentState.whiteLabelEnabled) View.GONE else View.VISIBLE
                        progressContent.visibility = visibility
                    }
                    val purchaseItem = paymentState.purchase.item
                    val userInfo = paymentState.user
                    val productImage = savedCardFragment.productImage
                    if (productImage != null) {
                        // The image is loaded with the product placeholder and a corner radius
                        // that getDimension returns in pixels.
                        ViewUtils.loadImage(
                            productImage,
                            purchaseItem.icon.value,
                            placeholderResId,
                            savedCardFragment.resources.getDimension(R.dimen.sdk_pay_bottom_sheet_image_product_radius),
                        )
                    }
                    val productTitle = savedCardFragment.productTitle
                    if (productTitle != null) {
                        productTitle.text = purchaseItem.title.value
                    }
                    val productSubtitle = savedCardFragment.productSubtitle
                    if (productSubtitle != null) {
                        // Only product and subscription items have a subtitle; any other item type
                        // throws NoWhenBranchMatchedException, but only when the subtitle view
                        // exists.
                        val subtitleResId =
                            when (purchaseItem) {
                                is ProductItemType -> R.string.sdk_pay_product_purchase_subtitle
                                is SubscriptionItemType -> R.string.sdk_pay_subscription_purchase_subtitle
                                else -> {
                                    throw NoWhenBranchMatchedException()
                                    return null
                                }
                            }
                        productSubtitle.text = savedCardFragment.getString(subtitleResId)
                    }
                    val statusText = savedCardFragment.statusText
                    if (statusText != null) {
                        val text = savedCardFragment.getString(R.string.sdk_pay_waiting_payment_result_text)
                        statusText.text = text
                    }
                    // With user info the name, avatar and the user block are shown; without it the
                    // whole user block is hidden and name and avatar are left as they were.
                    if (userInfo != null) {
                        val userName = savedCardFragment.userName
                        if (userName != null) {
                            val userNameLabel = userInfo.name
                            userName.text = userNameLabel
                        }
                        val avatarUrl = userInfo.avatar
                        // The avatar is loaded only when both a URL and the avatar view exist,
                        // using the no-avatar drawable as placeholder.
                        if (avatarUrl != null) {
                            val userAvatar = savedCardFragment.userAvatar
                            if (userAvatar != null) {
                                val avatarUrlSource = avatarUrl.value
                                ViewUtils.loadAvatar(
                                    userAvatar,
                                    avatarUrlSource,
                                    R.drawable.sdk_pay_no_user_avatar,
                                    4,
                                )
                            }
                        }
                        val userInfoLayout = savedCardFragment.userInfoLayout
                        if (userInfoLayout != null) {
                            userInfoLayout.visibility = View.VISIBLE
                        }
                    } else {
                        val userInfoLayout = savedCardFragment.userInfoLayout
                        if (userInfoLayout != null) {
                            val visibility2 = View.GONE
                            userInfoLayout.visibility = visibility2
                        }
                    }
                    // The same value is stored as savedBindingId and loaded as the page URL.
                    val bindingId = paymentState.url
                    if (bindingId != null) {
                        savedCardFragment.savedBindingId = bindingId.value
                        savedCardFragment.placeholderView?.visibility = View.GONE
                        val webView = savedCardFragment.webView
                        if (webView != null) {
                            webView.addJavascriptInterface(
                                JsBridge(savedCardFragment.viewModel.value::proceedPostMessage),
                                "Android",
                            )
                            // Unlike the other web branches, this one sets no background color on
                            // the WebView.
                            webView.webViewClient = WebViewClientImpl(3, webView, savedCardFragment)
                            webView.settings.javaScriptEnabled = true
                            webView.setOnTouchListener(TouchListener(3))
                        }
                        // Here the saved state is restored before loadUrl, the reverse of the
                        // order in kinds 28, 22 and 17.
                        if (bundle != null) {
                            val webViewBundleState = bundle.getBundle("webViewState")
                            if (webViewBundleState != null) {
                                savedCardFragment.webView?.restoreState(webViewBundleState)
                            }
                        }
                        savedCardFragment.webView?.visibility = View.VISIBLE
                        savedCardFragment.webView?.loadUrl(bindingId.value)
                    } else {
                        // Without a URL the placeholder is shown and the WebView hidden, and
                        // nothing is loaded.
                        savedCardFragment.placeholderView?.visibility = View.VISIBLE
                        savedCardFragment.webView?.visibility = View.GONE
                    }
                } else if (paymentState is ErrorState) {
                    // The progress content is made visible before the throw, so that change has
                    // already been applied when the exception leaves invoke.
                    savedCardFragment.progressContent?.visibility = View.VISIBLE
                    // This state is not expected to be rendered here.
                    throw NullPointerException()
                }
                return Unit
            }
        }
    }
}
