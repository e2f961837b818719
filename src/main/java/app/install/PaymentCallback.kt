/*
 * Turns payment, install-referrer and event-sending inputs into results through one
 * single-argument function whose body is chosen by caseId, with receiver cast to the type that
 * case expects. Some bodies parse JSON API responses into DTOs, and some map DTOs into RuStore pay
 * SDK models. Others build chains of Single values for event sending, bind to a store service, or
 * switch fragment views by screen state. Cases can feed each other: case 9 builds a
 * PaymentCallback with case 5 around a binder, and every caseId that no branch lists falls into
 * the last branch, which needs a MobilePaymentViewModel receiver.
 */
package app.install

import app.payment.CardMethod
import app.payment.EripPaymentMethod
import app.payment.EripPriceLabel
import app.payment.InitialPaymentMethodsState
import app.payment.LoadedPaymentMethodsState
import app.payment.LoadingPaymentMethodsState
import app.payment.MobileAccountPaymentMethod
import app.payment.MobilePaymentMethod
import app.payment.PaymentMethodsFragment
import app.payment.PaymentMethodsState
import app.payment.SberPayMethod
import app.payment.SbpMethod
import app.payment.SbpSubscriptionMethod
import app.hknmtta.obdscan.R
import app.payment.formatPriceLabel
import jb.PaymentCodeNames
import app.payment.DirectPurchaseMode
import app.payment.EripInvoice
import app.payment.PurchaseViewModel
import app.payment.InvoicePurchaseMode
import app.payment.PaymentCodes
import app.payment.PurchaseMode
import app.payment.RedirectStartedEvent
import app.payment.observePurchase
import ru.rustore.sdk.pay.model.RuStorePaymentException
import androidx.core.view.isVisible
import app.payment.ContentState
import app.payment.ErrorState
import app.payment.LoadingState
import app.payment.ScreenState
import app.payment.PspConsentFragment
import app.tasks.SingleMap
import app.events.ReferrerComponent
import app.events.SingleTimeouts
import java.util.concurrent.TimeUnit
import ru.rustore.sdk.install.referrer.internal.presentation.FsaEventSenderJobService
import app.push.install.AppVersionCode
import app.push.install.InstallationInfo
import app.tasks.RequestCallable
import app.push.completion.SingleExtensions
import app.events.Clock
import app.events.EventBody
import app.events.EventData
import app.events.EventExtra
import app.events.EventRequest
import app.events.EventResultMapper
import app.events.FsaEventRepository
import app.events.ResultMappers
import app.tasks.CapturedCallable
import app.tasks.SingleCreate
import app.tasks.SingleFlatMap
import app.events.FallbackResults
import app.events.VkrEventHolder
import app.events.VkrProxyEventDto
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import app.tasks.SingleEmitter
import app.events.GaidResultHandler
import app.events.ReferrerServiceBinder
import kotlin.jvm.internal.Ref
import ru.rustore.sdk.core.exception.RuStoreNotInstalledException
import ru.rustore.sdk.core.exception.RuStoreOutdatedException
import yd.PackageUtils
import yd.ServiceResolver
import kotlin.jvm.internal.Lambda
import li.InstallReferrerData
import ru.rustore.sdk.install.referrer.model.InstallReferrerV2
import app.payment.PeriodDto
import app.payment.ProductDto
import app.payment.ProductsLoader
import app.payment.ProductsRequest
import app.payment.SubscriptionInfoDto
import ru.rustore.sdk.pay.model.GracePeriod
import ru.rustore.sdk.pay.model.HoldPeriod
import ru.rustore.sdk.pay.model.MainPeriod
import ru.rustore.sdk.pay.model.Product
import ru.rustore.sdk.pay.model.PromoPeriod
import ru.rustore.sdk.pay.model.SubscriptionInfo
import ru.rustore.sdk.pay.model.Title
import ru.rustore.sdk.pay.model.TrialPeriod
import ru.rustore.sdk.pay.model.Url
import app.payment.ApiResponse
import app.payment.PayUtils
import org.json.JSONObject
import ru.rustore.sdk.pay.model.AmountLabel
import ru.rustore.sdk.pay.model.Currency
import ru.rustore.sdk.pay.model.Description
import ru.rustore.sdk.pay.model.Price
import ru.rustore.sdk.pay.model.ProductId
import android.content.ComponentName
import android.content.pm.PackageManager
import app.push.retry.PushMasterClient
import app.payment.AcknowledgeRepository
import app.payment.PurchaseDto
import app.payment.PurchasesRepository
import app.payment.SubscriptionDto
import app.payment.SubscriptionsUseCase
import app.payment.SubscriptionsRepository
import ru.rustore.sdk.pay.model.BillingSubscription
import ru.rustore.sdk.pay.model.DeveloperPayload
import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.OrderId
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.SubscriptionToken
import app.payment.PspConsentResponseDto
import app.payment.ConsentDataSource
import java.util.Objects
import app.payment.BankAppDto
import app.payment.AppsRequest
import app.payment.SavedCardViewModel
import app.payment.KeyDto
import app.payment.CheckoutRequest
import app.payment.KeysLoader
import app.payment.SheetCloser
import app.payment.MobilePaymentViewModel
import app.payment.AuthPageViewModel
import app.payment.PaymentScreen
import app.payment.ScreenResultListener
import app.payment.navigate

/**
 * Single-argument function whose body is selected by [caseId]; [receiver] is the object the body works on.
 */
class PaymentCallback(@JvmField val caseId: Int, @JvmField val receiver: Any) :
    Lambda<Any?>(1),
    Function1<Any?, Any?> {

    /**
     * Each branch first casts o and receiver to its own expected types, so a mismatched pair
     * throws ClassCastException before any work is done. The branch returns a parsed value, Unit
     * for cases that only act on views or callbacks, or a Single chain for later subscription.
     */
    override fun invoke(o: Any?): Any? {
        return when (caseId) {
            0 -> {
                val response = o as String
                val doRequestRu = (receiver as InstallationRepository).storage
                // runCatching turns malformed JSON or a missing key into a null result instead of
                // an exception, so a body without "versionCode" yields null rather than a partial
                // InstallationInfo.
                runCatching {
                    val json = JSONObject(response)
                    val installationId = json.getString("installationId")
                    // The version code is read as a long, so a JSON value too large for an int is
                    // still accepted, and it is then wrapped in AppVersionCode.
                    val accountVersionCode = json.getLong("versionCode")
                    val versionCode = AppVersionCode(accountVersionCode)
                    val installationDate = json.getLong("installationDate")
                    InstallationInfo(installationId, versionCode, installationDate)
                }.getOrNull()
            }
            4 -> {
                // A null InstallReferrerData maps to a null result, so callers get null rather
                // than an empty referrer object.
                val data = o as InstallReferrerData?
                if (data != null) {
                    val installTimestamp = data.installBeginTimestampMillis
                    val clickTimestamp = data.clickTimestampMillis
                    // The !! operators throw NullPointerException when either timestamp is absent.
                    // Integer division turns milliseconds into whole seconds, for example 12345678
                    // ms becomes 12345 s. A null referrer string becomes empty.
                    InstallReferrerV2(
                        data.referrer ?: "",
                        clickTimestamp!! / 1000L,
                        installTimestamp!! / 1000L,
                        data.appVersionCode,
                        data.appInstallTime,
                        data.isFirstLaunch,
                        data.isUpdated
                    )
                } else {
                    null
                }
            }
            12 -> {
                // Products keep their list order, and optional DTO fields such as price, promo
                // image and description stay null through let instead of being wrapped.
                val service = o as List<ProductDto>
                val billingState = (receiver as ProductsLoader).mapper
                service.map {
                    Product(
                        ProductId(it.productId),
                        billingState.typeMapper.map(it.type),
                        AmountLabel(it.amountLabel),
                        it.price?.let { amount -> Price(amount) },
                        Currency(it.currency),
                        Url(it.imageUrl),
                        it.promoImageUrl?.let { promoImageUrl -> Url(promoImageUrl) },
                        Title(it.title),
                        it.description?.let { description -> Description(description) },
                        it.subscriptionInfo?.let { subscription ->
                            SubscriptionInfo(
                                subscription.periods.map { period ->
                                    val duration = period.duration
                                    // The period type string picks the SDK class: "PROMO" becomes
                                    // TrialPeriod, "START" becomes PromoPeriod and "STANDARD"
                                    // becomes MainPeriod, and all three require currency and
                                    // price. "HOLD" and "GRACE" carry only the duration.
                                    when (period.type) {
                                        "HOLD" -> HoldPeriod(duration)
                                        "GRACE" -> GracePeriod(duration)
                                        "PROMO" -> {
                                            // requireNotNull throws IllegalArgumentException with
                                            // the given message when the DTO lacks the field,
                                            // which stops mapping the whole product list.
                                            val currency = requireNotNull(period.currency) {
                                                "Currency is required for TRIAL period"
                                            }
                                            val price = requireNotNull(period.price) {
                                                "Price is required for TRIAL period"
                                            }

                                            TrialPeriod(duration, currency, price)
                                        }
                                        "START" -> {
                                            val currency = requireNotNull(period.currency) {
                                                "Currency is required for PROMO period"
                                            }
                                            val price = requireNotNull(period.price) {
                                                "Price is required for PROMO period"
                                            }

                                            PromoPeriod(duration, currency, price)
                                        }
                                        "STANDARD" -> {
                                            val currency = requireNotNull(period.currency) {
                                                "Currency is required for MAIN period"
                                            }
                                            val price = requireNotNull(period.price) {
                                                "Price is required for MAIN period"
                                            }

                                            MainPeriod(duration, currency, price)
                                        }
                                        else -> {
                                            // Any other type string throws out of the enclosing
                                            // map calls, so one unknown period fails the entire
                                            // list, not just that product.
                                            throw IllegalArgumentException("Unknown period type: ${period.type}")
                                        }
                                    }
                                }
                            )
                        }
                    )
                }
            }
            22 -> {
                // The ApiResponse body is JSON text whose top-level "body" key holds the product
                // array.
                val result = o as ApiResponse
                val client = (receiver as ProductsRequest).parser
                val data = result.body
                buildList {
                    // getJSONArray throws JSONException when "body" is missing or is not an array,
                    // so nothing is returned for that response.
                    val dataListObj = JSONObject(data).getJSONArray("body")

                    dataListObj.let {
                        for (i in 0 until it.length()) {

                            val item = it.getJSONObject(i)

                            // Required fields go through getString and throw when absent. Price is
                            // read only when its key exists, and the two optional strings come
                            // from optStringOrNull.
                            val product = ProductDto(
                                item.getString("productId"),
                                item.getString("type"),
                                item.getString("amountLabel"),
                                if (item.has("price")) item.getInt("price") else null,
                                item.getString("currency"),
                                item.getString("imageUrl"),
                                PayUtils.optStringOrNull(item, "promoImageUrl"),
                                item.getString("title"),
                                PayUtils.optStringOrNull(item, "description"),
                                run {
                                    // Subscription info is parsed only when the key exists and is
                                    // not JSON null. Otherwise the product carries null here.
                                    val subscriptionInfo =
                                        if (item.has("subscriptionInfo") && !item.isNull("subscriptionInfo")) {
                                            item.getJSONObject("subscriptionInfo")
                                        }
                                        else {
                                            null
                                        }
                                    if (subscriptionInfo != null) {
                                        // Each period object must have "period" and "duration"
                                        // strings. Currency and price are optional at this stage
                                        // and checked only later, when the SDK model is built.
                                        val periodsArray = subscriptionInfo.getJSONArray("periods")
                                        val periods = ArrayList<PeriodDto>()
                                        for (index in 0 until periodsArray.length()) {
                                            val period = periodsArray.getJSONObject(index)
                                            periods.add(
                                                PeriodDto(
                                                    period.getString("period"),
                                                    period.getString("duration"),
                                                    PayUtils.optStringOrNull(period, "currency"),
                                                    if (period.has("price")) period.getInt("price") else null
                                                )
                                            )
                                        }
                                        SubscriptionInfoDto(periods)
                                    }
                                    else {
                                        null
                                    }
                                }
                            )

                            // Products are appended in array order, so the result mirrors the
                            // server's ordering.
                            add(product)
                        }
                    }
                }
            }
            5 -> {
                // The outcome of the bind is delivered through the emitter, not the return value.
                // The connection handlers emit on success or disconnect, and this code emits the
                // error cases.
                val callback = o as SingleEmitter
                val doRequest = (receiver as ReferrerServiceBinder)
                val context = doRequest.context
                // An error is raised only when neither of the two store package names is
                // installed. Either one being present lets the bind go ahead.
                if (!PackageUtils.isPackageInstalled(context, "ru.vk.store.qa") &&
                    !PackageUtils.isPackageInstalled(context, "ru.vk.store")
                ) {
                    callback.onError(RuStoreNotInstalledException())
                } else {
                    val verifiedIntent = Intent("ru.vk.store.sdk.install.referrer.InstallReferrerProvider")
                    val packageManager = context.packageManager
                    // ServiceResolver picks a component from the services that answer the referrer
                    // action. No match means the installed store does not offer it, which is
                    // reported as RuStoreOutdatedException.
                    val availableService =
                        ServiceResolver.findComponent(packageManager.queryIntentServices(verifiedIntent, 0))
                    if (availableService == null) {
                        callback.onError(RuStoreOutdatedException())
                    } else {
                        verifiedIntent.component = availableService
                        // The ObjectRef lets both handlers, built before the connection exists,
                        // reach it later. Its element is set right after construction and before
                        // bindService, so the handlers never see it empty.
                        val serviceConnection = Ref.ObjectRef<ServiceConnection>()
                        val packageName = context.packageName
                        // The two handlers share the same ref, binder and emitter and differ only
                        // in their last argument.
                        val onConnected = GaidResultHandler(serviceConnection, doRequest, callback, 0)
                        val onDisconnected = GaidResultHandler(serviceConnection, doRequest, callback, 1)
                        val connection = RuStoreServiceConnection(packageName, onConnected, onDisconnected, 1)
                        serviceConnection.element = connection
                        // If bindService throws, the connection is unbound and the exception goes
                        // to the emitter, so the Single does not hang waiting for a callback.
                        val binderBinding = runCatching {
                            context.bindService(verifiedIntent, connection, Context.BIND_AUTO_CREATE)
                        }
                        binderBinding.exceptionOrNull()?.let {
                            PackageUtils.unbindServiceSafely(context, serviceConnection.element)
                            callback.onError(it)
                        }
                    }
                }

                // Unit is returned because the result reaches subscribers only through the
                // emitter.
                Unit
            }
            6 -> {
                // A null event resolves at once to NO_REFERRER. Otherwise a Single wraps the
                // validation callable built from the verifier key and the data, and its result is
                // flat-mapped into BoundFunction with case 3 bound to the same holder and data.
                val init = (receiver as VkrEventHolder)
                val data = (o as VkrProxyEventDto?)
                if (data == null) {
                    val verifyResult = FallbackResults.NO_REFERRER
                    SingleCreate(verifyResult)
                } else {
                    val cryptoKey = init.signatureVerifier.key
                    val validateData = CapturedCallable(8, cryptoKey, data)
                    val validateSignature = SingleCreate(validateData)
                    val handleServerSignature = BoundFunction(3, init, data)
                    SingleFlatMap(validateSignature, handleServerSignature, 1)
                }
            }
            7 -> {
                // A null event resolves at once to NO_EVENT. Otherwise the chain runs in this
                // order: create the request Single, map it with SEND_RESULT, flat-map it into
                // BoundFunction case 4, then map it with EventResultMapper case 0.
                val init = (receiver as FsaEventRepository)
                val result = o as EventData?
                if (result == null) {
                    val verifyResult = FallbackResults.NO_EVENT
                    SingleCreate(verifyResult)
                } else {
                    val cryptoKey = init.api
                    val payload = result.token
                    val errorInfo = init.dependencies
                    val userInfo = result.payload
                    val sdkInfo = result.extra?.let { EventExtra(it) }
                    val clock = errorInfo.second as Clock
                    // The body timestamp is the current wall-clock time in milliseconds, written
                    // as a decimal string.
                    val initParams = System.currentTimeMillis().toString()
                    val initRequest = EventBody(userInfo, sdkInfo, initParams)
                    val deviceInfo = result.name
                    // The dependencies pair must hold a Context first, because its package name
                    // goes into the request alongside the event name and body.
                    val appInfo = (errorInfo.first as Context).packageName
                    val additionalParams = EventRequest(deviceInfo, appInfo, initRequest)
                    val encryptedParams = RequestCallable(cryptoKey, payload, additionalParams, 2)
                    val signatureData = SingleCreate(encryptedParams)
                    val signatureForPublicKey = SingleExtensions.map(signatureData, ResultMappers.SEND_RESULT)
                    val handleServerResponse = BoundFunction(4, init, result)
                    val processedResponse = SingleFlatMap(signatureForPublicKey, handleServerResponse, 1)
                    SingleExtensions.map(processedResponse, EventResultMapper(result, 0))
                }
            }
            9 -> {
                val params = o as EventData
                // The binder comes from the value of gaidClient cast to ReferrerComponent, so the
                // cast fails if that holder has a different type.
                val service = (receiver as FsaEventSenderJobService)
                val updatePayload = (service.gaidClient.value as ReferrerComponent).binder

                // The service bind from case 5 is wrapped in a 15-second timeout, which bounds how
                // long the chain waits for the connection callbacks.
                val started = SingleTimeouts.timeout(
                    SingleCreate(PaymentCallback(5, updatePayload)),
                    15L,
                    TimeUnit.SECONDS
                )

                // Two mapping steps follow in a fixed order, CONNECT_RESULT and then
                // REFERRER_RESULT, before the final mapper bound to the original event data.
                val updatedParams = SingleMap(started, ResultMappers.CONNECT_RESULT, 1)

                val updatedPayload = SingleMap(updatedParams, ResultMappers.REFERRER_RESULT, 1)

                val handleResponse = EventResultMapper(params, 1)
                SingleExtensions.map(updatedPayload, handleResponse)
            }
            8 -> {
                // The argument is ignored and the stored receiver is returned as
                // InstallReferrerData, throwing if the receiver has a different type.
                receiver as InstallReferrerData
            }
            16 -> {
                // The initial state changes nothing. Every view access is null-safe, so views that
                // do not exist yet are skipped silently.
                val onPaymentMethodsState = (receiver as PaymentMethodsFragment)
                val state = (o as PaymentMethodsState)

                if (state !is InitialPaymentMethodsState) {
                    if (state is LoadedPaymentMethodsState) {
                        val data = state.priceLabel
                        onPaymentMethodsState.progressLayout?.isVisible = false
                        onPaymentMethodsState.basicButtonLayout?.isVisible = true
                        // The new method list goes to the adapter's differ, which computes the
                        // list changes.
                        onPaymentMethodsState.adapter?.let { it.differ.submit(state.methods) }
                        onPaymentMethodsState.sbpButtonLayout?.isVisible = true
                        // The ERIP button is shown only when the price label is an EripPriceLabel.
                        // The basic and SBP buttons are always shown once loaded.
                        onPaymentMethodsState.eripButtonLayout?.isVisible = data is EripPriceLabel
                        val formattedPrice =
                            onPaymentMethodsState.getString(R.string.sdk_pay_purchase_button, state.price.value)
                        // A price label, when present, is formatted with the fragment's resources.
                        // Otherwise the purchase-button string is filled with the raw price value,
                        // and all four price views then get the same text.
                        val price = data?.let {
                            PayUtils.formatPriceLabel(it, onPaymentMethodsState.resources)
                        } ?: formattedPrice

                        onPaymentMethodsState.purchaseButton?.text = price
                        onPaymentMethodsState.sbpPriceView?.text = price
                        onPaymentMethodsState.sberPayPriceView?.text = price
                        onPaymentMethodsState.eripPriceView?.text = price

                        val method = state.selectedMethod
                        val isLoading = state.isLoading
                        val isSBPVisible = method is SbpMethod || method is SbpSubscriptionMethod
                        // && binds tighter than ||, so SberPay counts only while loading. For
                        // example, SberPay with isLoading false hides the toolbar, while the title
                        // below becomes visible.
                        val isToolbarVisible =
                            isSBPVisible || method == CardMethod || method == SberPayMethod && isLoading
                        onPaymentMethodsState.toolbar?.isVisible = isToolbarVisible
                        onPaymentMethodsState.closeIcon?.isVisible =
                            method == MobilePaymentMethod || method is MobileAccountPaymentMethod
                        onPaymentMethodsState.titleView?.isVisible = method == SberPayMethod && !isLoading
                        // The method list is visible only when the ERIP method is selected.
                        onPaymentMethodsState.methodsList?.isVisible = method == EripPaymentMethod
                    }
                    else if (state is LoadingPaymentMethodsState) {
                        // The loading state hides every control and shows only the progress
                        // layout, the reverse of the loaded state's first step.
                        onPaymentMethodsState.basicButtonLayout?.isVisible = false
                        onPaymentMethodsState.sbpButtonLayout?.isVisible = false
                        onPaymentMethodsState.eripButtonLayout?.isVisible = false
                        onPaymentMethodsState.toolbar?.isVisible = false
                        onPaymentMethodsState.closeIcon?.isVisible = false
                        onPaymentMethodsState.titleView?.isVisible = false
                        onPaymentMethodsState.methodsList?.isVisible = false
                        onPaymentMethodsState.progressLayout?.isVisible = true
                    }
                }
                Unit
            }
            1 -> {
                // The master-service action is resolved inside the given package. Failure is
                // logged and returns null; success returns a ComponentName pairing that package
                // with the resolved service class name.
                val packageName = o as String
                val init = (receiver as PushMasterClient)
                val intent = Intent("com.vk.push.MASTER_SERVICE").setPackage(packageName)
                val resolvedService = init.context.packageManager.resolveService(intent, PackageManager.GET_META_DATA)
                if (resolvedService == null) {
                    init.logger.error("Unable to resolve service in $packageName by action com.vk.push.MASTER_SERVICE")
                    null
                } else {
                    ComponentName(packageName, resolvedService.serviceInfo.name)
                }
            }

            11 -> {
                // Each array element must contain "meta" and "subscription" objects. getJSONObject
                // throws when either is missing, which aborts the whole list.
                val settings = o as ApiResponse
                val postData = (receiver as SubscriptionsRepository).parser
                val finalStatus = settings.body
                buildList {
                    val response = JSONObject(finalStatus).getJSONArray("body")

                    for (i in 0 until response.length()) {
                        val responseCheckup = response.getJSONObject(i)
                        val dataCheckup = responseCheckup.getJSONObject("meta")
                        val items = responseCheckup.getJSONObject("subscription")
                        // A top-level subscriptionToken is preferred, with the nested subscription
                        // object as fallback. getString throws if neither has it.
                        val subscriptionToken = PayUtils.optStringOrNull(responseCheckup, "subscriptionToken")
                            ?: items.getString("subscriptionToken")

                        // Most fields come from the top level, while expirationDate, period and
                        // the fallback token come from the nested subscription, and sandbox comes
                        // from meta.
                        val data = SubscriptionDto(
                            responseCheckup.getString("purchaseId"),
                            responseCheckup.getString("productId"),
                            responseCheckup.getString("invoiceId"),
                            PayUtils.optStringOrNull(responseCheckup, "orderId"),
                            responseCheckup.getString("purchaseType"),
                            responseCheckup.getString("purchaseStatus"),
                            responseCheckup.getString("description"),
                            responseCheckup.getString("purchaseTime"),
                            responseCheckup.getInt("amount"),
                            responseCheckup.getString("amountLabel"),
                            responseCheckup.getString("currency"),
                            PayUtils.optStringOrNull(responseCheckup, "developerPayload"),
                            items.getString("expirationDate"),
                            items.getString("period"),
                            subscriptionToken,
                            dataCheckup.getBoolean("sandbox"),
                        )

                        add(data)
                    }
                }
            }

            14 -> {
                // The nested "body" object must exist. A missing acknowledgementState gives
                // whatever optStringOrNull returns rather than an exception.
                val response = o as ApiResponse
                val init = (receiver as AcknowledgeRepository).parser
                val result = response.body
                val jsonObject = JSONObject(result).getJSONObject("body")
                PayUtils.optStringOrNull(jsonObject, "acknowledgementState")
            }

            15 -> {
                // Each purchase goes through the repository's mapper one to one, keeping list
                // order.
                val purchases = o as List<PurchaseDto>
                val mapper = (receiver as PurchasesRepository).mapper
                purchases.map {
                    mapper.map(it)
                }
            }

            27 -> toSubscriptionList(o)
            18 -> {
                // The response must hold body.value as a boolean. A missing key or non-boolean
                // value throws JSONException.
                val queuedProduct = o as ApiResponse
                val handleResponse = (receiver as ConsentDataSource).parser
                val response = queuedProduct.body
                val response1 = JSONObject(response).getJSONObject("body").getBoolean("value")
                PspConsentResponseDto(response1)
            }
            26 -> parseAppList(o)
            25 -> {
                // An auth-success analytics event is sent before navigating, so the event goes out
                // even if navigation later fails.
                val authSuccess = (receiver as AuthPageViewModel)
                val analytics = authSuccess.analytics
                val requestStartAndAuth = analytics.sender
                val p1 = buildMap<String, String?> {
                    putAll(analytics.paramsProvider.get())
                    // The key is written after putAll, so it overrides any rustore_payment value
                    // from the params provider.
                    this["rustore_payment"] = "3"
                }
                requestStartAndAuth.send("payAuthSuccess", p1)
                val router = authSuccess.navigation.router
                val screen = PaymentScreen()
                // The new PaymentScreen is passed both to navigate and to its listener, so the
                // result is tied to that screen.
                router.navigate(screen, ScreenResultListener(screen, 0))
                Unit
            }
            // The other cases wait in src/pending/java/app/install/PaymentCallback.kt for their classes.
            13 -> {
                // Direct mode reports the error and calls onError, while invoice mode hands the
                // redirect data to the redirect handler. The code after this when runs in both
                // cases.
                val event = o as EripInvoice
                val handleEvent = (receiver as PurchaseViewModel)
                when (handleEvent.purchaseMode.value as PurchaseMode) {
                    is DirectPurchaseMode -> {
                        val handleEventError = RuStorePaymentException.RuStorePaymentCommonException(
                            "Unsupported purchase type during purchase with ERIP."
                        )
                        handleEvent.errorReporter.tracer.report(handleEventError)
                        handleEvent.onError(handleEventError)
                    }
                    is InvoicePurchaseMode -> handleEvent.redirectHandler.handle(event.redirectData)
                }

                (receiver as PurchaseViewModel).events.emit(RedirectStartedEvent)
                val initInvoice = (receiver as PurchaseViewModel)
                val analytics = initInvoice.analytics
                val invoiceParams = initInvoice.purchaseMode.value as PurchaseMode
                // Direct mode yields code 0. Invoice mode yields the code of the invoice's payment
                // method, which decides below whether rustore_payment is set.
                val initInvoiceParams = when (invoiceParams) {
                    is DirectPurchaseMode -> 0
                    is InvoicePurchaseMode -> PaymentCodes.codeOf(invoiceParams.invoice.paymentMethod)
                    else -> throw NoWhenBranchMatchedException()
                }

                val initEvent = event.invoiceId
                val sendMetricsEvent = event.purchaseId
                // Provider params go in first. rustore_payment is added only for a non-zero code,
                // and the invoice and purchase ids are written last, overriding any provided
                // values.
                val sendMetrics = buildMap<String, String?> {
                    putAll(analytics.paramsProvider.get())
                    if (initInvoiceParams != 0) {
                        this["rustore_payment"] = PaymentCodeNames.nameOf(initInvoiceParams)
                    }
                    this["invoiceId"] = initEvent.value
                    this["purchaseId"] = sendMetricsEvent.value
                }
                // The metrics event is sent before the redirect URL opens, and the router then
                // observes the purchase id.
                analytics.sender.send("PaySheetPaymentERIP.redirect.start", sendMetrics)
                (receiver as PurchaseViewModel).navigator.router.openUrl(event.redirectUrl.value)
                (receiver as PurchaseViewModel).navigator.router.observePurchase(event.purchaseId)
                Unit
            }
            10 -> {
                // Only an existing dialog is dismissed. With no dialog the call does nothing, and
                // Unit is returned either way.
                Unit.also { (receiver as SheetCloser).paySheet.container.dialog?.dismiss() }
            }
            23 -> {
                // All keys are checked before any write, because map finishes first. One blank key
                // throws IllegalStateException and nothing is stored.
                val items = o as List<KeyDto>
                val handleDecryptResponse = (receiver as KeysLoader)
                val validateResult = handleDecryptResponse.mapper
                val entries = items.map {
                    val key = it.key
                    check(key.isNotBlank())
                    val value = it.value
                    CheckoutRequest(key, value)
                }
                val saveToken = handleDecryptResponse.storage
                for (entry in entries) {
                    // Each entry gets its own editor and a synchronous commit, so writes happen
                    // one by one. A repeated key ends with the last value written.
                    val addToken = saveToken.preferences.edit()
                    addToken.putString(entry.key, entry.value)
                    addToken.commit()
                }
                // The returned list holds the same entries, in input order, that were written.
                entries
            }
            28 -> updateStateViews(o)
            // Caseids 20 and this last branch only report a payment error. The last branch catches
            // every unmatched caseId and requires a MobilePaymentViewModel receiver.
            20 -> {
                (receiver as SavedCardViewModel).onPaymentError("Error occurred during payment by card")
                Unit
            }
            else -> {
                (receiver as MobilePaymentViewModel).onPaymentError("Error occurred during payment by mobile phone account")
                Unit
            }
        }
    }

    /**
     * Each element of the body array must carry name, logoUrl, packageName and schema strings. A
     * missing key makes getString throw, aborting the whole list.
     */
    private fun parseAppList(o: Any?): Any? {
        val options = o as ApiResponse

        val doRequest = (receiver as AppsRequest).parser
        val str = options.body

        return buildList {
            val dataListObj = JSONObject(str).getJSONArray("body")

            dataListObj.let {
                for (index in 0 until it.length()) {
                    val item = it.getJSONObject(index)

                    val applicationItem = BankAppDto(
                        Objects.requireNonNull(item.getString("name")),
                        Objects.requireNonNull(item.getString("logoUrl")),
                        Objects.requireNonNull(item.getString("packageName")),
                        Objects.requireNonNull(item.getString("schema"))
                    )

                    add(applicationItem)
                }
            }
        }
    }

    /**
     * Subscription DTOs map one to one into BillingSubscription. Ids and amounts are wrapped in
     * SDK value types, and the purchase and expiration times are parsed by the mapper's date
     * converter.
     */
    private fun toSubscriptionList(list: Any?): Any? {
        val subscriptions = list as List<SubscriptionDto>
        val sdkMapper = (receiver as SubscriptionsUseCase).mapper
        return subscriptions.map {
            val dateConverter = sdkMapper.dateConverter
            // The grace flag is true only when period equals "GRACE" exactly, with matching case.
            // Any other period gives false.
            BillingSubscription(
                PurchaseId(it.purchaseId),
                InvoiceId(it.invoiceId),
                it.orderId?.let { orderId -> OrderId(orderId) },
                sdkMapper.purchaseTypeMapper.map(it.purchaseType),
                sdkMapper.statusMapper.map(it.purchaseStatus),
                Description(it.description),
                dateConverter.parse(it.purchaseTime),
                Price(it.amount),
                AmountLabel(it.amountLabel),
                Currency(it.currency),
                it.developerPayload?.let { payload -> DeveloperPayload(payload) },
                it.sandbox,
                ProductId(it.productId),
                dateConverter.parse(it.expirationDate),
                it.period == "GRACE",
                SubscriptionToken(it.subscriptionToken)
            )
        }
    }

    /**
     * Each handled state makes exactly one of the content, progress and error views visible. A
     * state not matched here leaves all three unchanged.
     */
    private fun updateStateViews(qj: Any?): Any? {
        val billingState = (receiver as PspConsentFragment)
        val state = qj as ScreenState
        when (state) {
            is ContentState -> {
                billingState.progressIndicator?.isVisible = false
                billingState.errorContentView?.isVisible = false
                billingState.contentView?.isVisible = true
            }
            is LoadingState -> {
                billingState.contentView?.isVisible = false
                billingState.errorContentView?.isVisible = false
                billingState.progressIndicator?.isVisible = true
            }
            is ErrorState -> {
                billingState.contentView?.isVisible = false
                billingState.progressIndicator?.isVisible = false
                billingState.errorContentView?.isVisible = true
            }
        }

        return Unit
    }
}
