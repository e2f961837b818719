// Parked cases of app.install.PaymentCallback (src/main/java/app/install/PaymentCallback.kt): each branch
// below was cut verbatim from PaymentCallback.invoke()'s when (caseId); they go back into the class once
// their classes exist. Not compiled.

// Imports used only by the parked cases
import app.tasks.SingleSubscribeOn
import app.hknmtta.obdscan.R
import c5.Dependencies
import app.push.completion.SignDataClient
import app.push.completion.SignDataHandler
import app.push.completion.SignServiceConnection
import app.tasks.ReferrerMapper
import analytics.metrics.SignStep
import jb.PaymentCodeNames
import app.payment.ApiResponse
import app.payment.AppPurchaseSuccess
import app.payment.AttestationCallables
import app.payment.AttestationHandler
import app.payment.DirectPurchaseMode
import app.payment.EripInvoice
import app.payment.EripPaymentHandler
import app.payment.ErrorResponseCallable
import app.payment.InvoicePurchaseMode
import app.payment.NoActions
import app.payment.PayUtils
import app.payment.PaymentCodes
import app.payment.PaymentResultFragment
import app.payment.PaymentResultState
import app.payment.ProductItem
import app.payment.ProductPaymentError
import app.payment.ProductPurchaseError
import app.payment.PurchaseInfoContent
import app.payment.PurchaseInfoFragment
import app.payment.PurchaseInfoLoading
import app.payment.PurchaseInfoState
import app.payment.PurchaseMode
import app.payment.PurchaseSuccess
import app.payment.RedirectStartedEvent
import app.payment.SubscriptionItem
import app.payment.SubscriptionPaymentError
import app.payment.SubscriptionPurchaseError
import app.payment.TokenRequestHandler
import q1.SingleScheduling
import ru.rustore.sdk.pay.model.AmountLabel
import ru.rustore.sdk.pay.model.Currency
import ru.rustore.sdk.pay.model.Description
import ru.rustore.sdk.pay.model.Price
import ru.rustore.sdk.pay.model.ProductId
import ru.rustore.sdk.pay.model.RuStorePaymentException
import yh.Schedulers

// case 2 of invoke() (parked)
            2 -> {
                // The argument must be a SignStep and the receiver a SignDataHandler, or the casts
                // throw ClassCastException. The step is passed unchanged to the handler's
                // processor.
                val step = o as SignStep
                val handleSignData = (receiver as SignDataHandler)
                handleSignData.processor.process(step)
            }

// case 3 of invoke() (parked)
            3 -> {
                // The same emitter is wrapped three times: ids 5 and 6 go to the service
                // connection and id 4 goes to the connect call. Each callback therefore reports to
                // this one emitter.
                val callback = o as SingleEmitter
                val init = (receiver as SignDataClient)
                val result = runCatching {
                    val key = init.context
                    val cryptoStore = init.packageName
                    // The connection is built from the client's own context and packageName.
                    // connect then receives the client, its context again, the id-4 callback and
                    // this connection.
                    val validatedParams = SignServiceConnection(
                        key,
                        cryptoStore,
                        EmitterCallback(callback, 5),
                        EmitterCallback(callback, 6)
                    )
                    SignDataClient.connect(
                        init,
                        init.context,
                        EmitterCallback(callback, 4),
                        validatedParams
                    )
                }

                // Any exception thrown while building the connection or connecting is delivered to
                // the emitter instead of escaping this call.
                result.exceptionOrNull()?.let { callback.onError(it) }
                // The case returns Unit. The caller sees the outcome only through the emitter,
                // never through the return value.
                Unit
            }

// case 17 of invoke() (parked)
            17 -> {
                val token = o as String
                val handleFailedSecurityCheck = (receiver as AttestationHandler)
                // The wait is a Single built from the WAIT callable. Nothing runs until the chain
                // returned below is subscribed.
                val waitAttestation = SingleCreate(AttestationCallables.WAIT)
                val scheduler = Schedulers.io()

                // Both subscription and observation of the wait run on the same io scheduler, so
                // the token handler that follows also runs there.
                val subscribeOnIo = SingleScheduling.subscribeOnAndObserve(
                    scheduler,
                    waitAttestation,
                    scheduler
                )

                // The wait's result is flat-mapped through BoundFunction 19, which is bound to the
                // handler and this token. The token therefore reaches the handler only after the
                // wait emits. This SingleFlatMap is the value of the case.
                SingleFlatMap(
                    subscribeOnIo,
                    BoundFunction(19, handleFailedSecurityCheck, token),
                    1
                )
            }

// case 19 of invoke() (parked)
            19 -> {
                val displayState = (receiver as PurchaseInfoFragment)
                val state = (o as PurchaseInfoState)
                // Only content states update the view. Loading leaves it unchanged.
                if (state !is PurchaseInfoLoading && state is PurchaseInfoContent) {
                    // The progress indicator stays visible while the content state is not ready
                    // and is hidden once isReady is true.
                    displayState.progressIndicatorLayout?.isVisible = !state.isReady
                    val product = state.order.item
                    val user = state.user

                    // The image view is optional. When present, the product icon loads with the
                    // placeholder drawable and a corner radius read from the dimension resource.
                    displayState.productImage?.let {
                        PayUtils.loadImage(
                            it,
                            product.icon.value,
                            R.drawable.sdk_pay_ic_product_image_placeholder,
                            displayState.resources
                                .getDimension(R.dimen.sdk_pay_bottom_sheet_image_product_radius),
                        )
                    }
                    displayState.productTitle?.text = product.title.value
                    // The subtitle is chosen by item type: a ProductItem and a SubscriptionItem
                    // each get their own string. Any other item type throws
                    // NoWhenBranchMatchedException.
                    displayState.productSubtitle?.text = when (product) {
                        is ProductItem -> displayState.getString(R.string.sdk_pay_product_purchase_subtitle)

                        is SubscriptionItem -> displayState.getString(R.string.sdk_pay_subscription_purchase_subtitle)

                        else -> throw NoWhenBranchMatchedException()
                    }
                    // Without a user the whole user block is hidden. With a user but no avatar
                    // URL, the avatar view is left as it was.
                    if (user != null) {
                        displayState.userName?.text = user.name
                        val avatarUrl = user.avatarUrl

                        if (avatarUrl != null) {
                            displayState.userAvatar?.let {
                                // The avatar is loaded only when both the URL and the avatar view
                                // exist, and it falls back to the no-user drawable.
                                PayUtils.loadAvatar(it, avatarUrl.value, R.drawable.sdk_pay_no_user_avatar, 4)
                            }
                        }

                        displayState.userInfo?.isVisible = true
                    } else {
                        displayState.userInfo?.isVisible = false
                    }
                }
                // Every state, including loading, yields Unit. The view is the only thing this
                // case changes.
                Unit
            }

// case 21 of invoke() (parked)
            21 -> {
                val authRS = o as ApiResponse
                val authCode = authRS.code
                val handleTokenRequest = (receiver as TokenRequestHandler)

                // Codes below 400 take the success path, which is subscribed on the io scheduler.
                // Codes of 400 and above are turned into an error single built from the response.
                if (authCode < 400) {
                    val auth = handleTokenRequest.responseHandler
                    // On the success path, CapturedCallable 15 and BoundFunction 26 are both bound
                    // to the same responseHandler and response. The handler is called first to
                    // build the single's value, and the flat map then goes through the same pair.
                    val handleAuthResponse = CapturedCallable(15, auth, authRS)
                    val successfulFlow = SingleCreate(handleAuthResponse)
                    val handleOtherResponseCodes = BoundFunction(26, auth, authRS)
                    val authRSO = SingleFlatMap(successfulFlow, handleOtherResponseCodes, 1)
                    SingleSubscribeOn(authRSO, Schedulers.io(), 1)
                }
                else {
                    // For example, code 204 takes the success branch, while 400 or 503 land here.
                    // This error single has no SingleSubscribeOn, unlike the success path.
                    val initAuthError = ErrorResponseCallable(handleTokenRequest, authRS)
                    val errorFlow = SingleCreate(initAuthError)
                    errorFlow
                }
            }

// case 24 of invoke() (parked)
            24 -> {
                // The same placeholder drawable is used by both success branches below.
                val defaultProductType = R.drawable.sdk_pay_ic_product_image_placeholder
                val appStates = o as PaymentResultState
                val appState = (receiver as PaymentResultFragment)
                // Two branches handle success states and four handle error states. The four error
                // states share two fragment methods, showProductError and showPaymentError, and
                // differ only in their arguments.
                when (appStates) {
                    is AppPurchaseSuccess -> {
                        val isVisible = appStates.showContent
                        val data = appStates.order.application

                        // For an app purchase, content visibility comes straight from showContent.
                        appState.contentView?.isVisible = isVisible
                        // For an app purchase the progress indicator is always shown, and the
                        // product title and both original-price views are always hidden.
                        appState.progressIndicator?.isVisible = true
                        appState.productTitle?.isVisible = false
                        appState.originalPrice?.isVisible = false
                        appState.detailsOriginalPrice?.isVisible = false
                        appState.productImage?.let {
                            PayUtils.loadImage(
                                it,
                                data.icon.value,
                                defaultProductType,
                                appState.resources
                                    .getDimension(R.dimen.sdk_pay_bottom_sheet_image_product_radius),
                            )
                        }
                        // Here the subtitle view shows the application's title, and the purchase
                        // interval view shows a fixed application subtitle string.
                        appState.productSubtitle?.text = data.title.value
                        appState.purchaseInterval?.text =
                            appState.getString(R.string.sdk_pay_application_purchase_subtitle)
                        appState.detailsDiscountIcon?.isVisible = true
                        // On success, the avatar and user name views are reused: they show the
                        // success illustration and the success message instead of user data.
                        appState.userAvatar?.setImageResource(R.drawable.sdk_pay_illustration_success_result)
                        appState.userName?.setText(R.string.sdk_pay_payment_result_success_message)
                        // The app-purchase branch binds NoActions and never calls bindUser, so any
                        // user data left in those views is not refreshed here.
                        appState.bindActions(NoActions)
                    }
                    is PurchaseSuccess -> {
                        val re = appStates.user
                        val price = appStates.showContent
                        val data = appStates.order.item

                        appState.contentView?.isVisible = price
                        // Unlike the app branch, the progress indicator here follows
                        // isProgressHidden. For example, isProgressHidden true hides it.
                        appState.progressIndicator?.isVisible = !appStates.isProgressHidden
                        // The product title is shown only when there is a user and content is
                        // shown.
                        appState.productTitle?.isVisible = re != null && price
                        appState.originalPrice?.isVisible = false
                        appState.productImage?.let {
                            PayUtils.loadImage(
                                it,
                                data.icon.value,
                                defaultProductType,
                                appState.resources
                                    .getDimension(R.dimen.sdk_pay_bottom_sheet_image_product_radius),
                            )
                        }
                        // The subtitle view shows the item's title. The interval text is chosen by
                        // item type as in the info screen, and any other type throws
                        // NoWhenBranchMatchedException.
                        appState.productSubtitle?.text = data.title.value
                        appState.purchaseInterval?.text = when (data) {
                            is ProductItem -> appState.getString(R.string.sdk_pay_product_purchase_subtitle)

                            is SubscriptionItem -> appState.getString(R.string.sdk_pay_subscription_purchase_subtitle)

                            else -> throw NoWhenBranchMatchedException()
                        }

                        appState.detailsDiscountIcon?.isVisible = true
                        appState.userAvatar?.setImageResource(R.drawable.sdk_pay_illustration_success_result)
                        appState.userName?.setText(R.string.sdk_pay_payment_result_success_message)
                        // The details original-price view follows showDetails. In the app branch
                        // it is always hidden.
                        appState.detailsOriginalPrice?.isVisible = appStates.showDetails
                        // The user is passed even when null. The false flag and the state's
                        // actions are then bound for this order.
                        appState.bindUser(re, false)
                        appState.bindActions(appStates.actions)
                    }
                    is ProductPurchaseError -> appState.showProductError(
                        appStates.isClosable,
                        appStates.order.productName,
                        appStates.isParentWindowClosable,
                        null,
                        false,
                        false
                    )
                    is SubscriptionPurchaseError -> appState.showProductError(
                        appStates.isClosable,
                        appStates.order.subscriptionName,
                        appStates.isParentWindowClosable,
                        appStates.price,
                        true,
                        appStates.isSbp
                    )
                    is ProductPaymentError -> appState.showPaymentError(
                        appStates.isClosable,
                        appStates.isParentWindowClosable,
                        false,
                        null,
                        false
                    )
                    is SubscriptionPaymentError -> appState.showPaymentError(
                        appStates.isClosable,
                        appStates.isParentWindowClosable,
                        appStates.isSberbank,
                        appStates.price,
                        true
                    )
                }
                // Product purchase errors pass the product name, a null price and false flags.
                // Subscription purchase errors pass the subscription name, the price, true and
                // isSbp. Payment errors likewise pass null and false for products, and isSberbank,
                // the price and true for subscriptions.
                Unit
            }
