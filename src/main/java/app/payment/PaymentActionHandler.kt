/*
 * Runs one payment step per instance, chosen by the kind code given at construction: invoke casts
 * its argument, state and peer to the types that kind expects and runs that kind's branch. Kind 5
 * sends an HTTPS request and parses the JSON reply. Kind 8 binds a service inside an emitter, and
 * kind 6 unbinds one. Kind 3 sets up the security-check WebView, kind 1 loads or wraps a checkout
 * request, and kind 4 logs a bank-app choice and opens that app. If the objects do not match the
 * kind, invoke fails with ClassCastException at the cast.
 */
package app.payment

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import app.hknmtta.obdscan.R
import app.install.ResultCallback
import formats.StringFormats
import java.io.File
import java.net.URL
import java.util.concurrent.CancellationException
import javax.net.ssl.HttpsURLConnection
import kotlin.jvm.internal.Ref
import app.tasks.Emitter
import app.tasks.TaskSubscriber
import app.tasks.Singles
import app.install.PaymentCallback
import registry.ServiceRegistry
import ru.rustore.sdk.core.exception.RuStoreException
import ru.rustore.sdk.pay.model.RuStorePaymentException
import app.events.HostMatcher
import payment.JsonResponseReader
import app.tasks.LambdaTask
import app.payment.ServiceLocator

/**
 * Each instance is a single function object. kind picks the branch, and state and peer carry the
 * objects that branch needs, with a different meaning for each kind.
 */
class PaymentActionHandler(
    val kind: Int,
    val state: Any?,
    val peer: Any?
) : (Any?) -> Any? {

    /**
     * Builds a kind-8 handler: state is the registry, and peer is the factory that turns the
     * emitter into a ServiceConnection.
     */
    constructor(registry: ServiceRegistry, connectionFactory: (Any?) -> Any?) : this(8, registry, connectionFactory)

    override fun invoke(o: Any?): Any? {
        // A kind with no branch here throws IllegalStateException naming that kind.
        when (kind) {
            5 -> {
                // The payload path is appended to the base URL as plain text, with no slash added
                // or removed, so a base ending in /api and a path /pay join as /api/pay.
                val baseUrl = o as String
                val executor = state as HttpsRequestExecutor
                val payload = peer as RequestType
                val url = URL("$baseUrl${payload.path()}")
                val verifier = HostMatcher(url, 3)
                // Both timeouts are 30 000 ms. The SSL socket factory comes from the executor, and
                // the host check is built from this URL.
                val connection = (url.openConnection() as HttpsURLConnection).apply {
                    connectTimeout = 30_000
                    readTimeout = 30_000
                    hostnameVerifier = verifier
                    sslSocketFactory = executor.sslSocketFactory
                    requestMethod = payload.method()
                    setRequestProperty("content-type", "application/json")
                    val sdkInfo = executor.sdkInfoProvider.get()
                    setRequestProperty("Sdk-Version", "11.1.0")
                    setRequestProperty("Sdk-Type", sdkInfo.type)
                    setRequestProperty("Device-Id", executor.deviceIdProvider.deviceId())
                    // App-Version is sent only when the version code holds a value.
                    executor.appInfo.versionCode.value?.let { property ->
                        setRequestProperty("App-Version", property.toString())
                    }
                    // Payload headers are set last, so a payload header with the same name as one
                    // set above replaces it.
                    payload.headers().forEach { (key, value) ->
                        setRequestProperty(key, value)
                    }
                }
                // Определяем тело запроса
                val body: String? = when (payload) {
                    is PostRequest -> payload.body
                    is PutRequest -> payload.body
                    is GetRequest -> null
                    else -> throw NoWhenBranchMatchedException()
                }
                // Only a non-null body, from POST or PUT, is written. GET always has a null body
                // and leaves doOutput false, so no output stream is opened.
                body?.let { requestBody ->
                    connection.doOutput = true
                    // use closes the stream after the UTF-8 bytes are written and flushed, even if
                    // the write throws.
                    connection.outputStream.use { outputStream ->
                        outputStream.write(requestBody.toByteArray())
                        outputStream.flush()
                    }
                } ?: run {
                    connection.doOutput = false
                }
                try {
                    // Reading the response completes the request. The finally block disconnects
                    // whether the read returns or throws.
                    return JsonResponseReader.read(connection, executor.responseParser)
                } finally {
                    connection.disconnect()
                }
            }
            8 -> {
                // Here o is the task's emitter. The bind runs inside runCatching, so an exception
                // from the factory, a cast or bindService goes to emitter.onError instead of to
                // the caller.
                val emitter = o as Emitter
                val registry = state as ServiceRegistry
                val connectionFactory = peer as (Any?) -> Any?
                val outcome = runCatching {
                    val connection = connectionFactory(emitter) as ServiceConnection
                    val cancellation = LambdaTask(22, registry, connection)
                    // The cancellable is registered before the bind starts, so it is in place even
                    // if the bind callback fires at once.
                    emitter.setCancellable(cancellation)
                    val callback = ResultCallback(emitter, 14)
                    ServiceRegistry.bindService(registry.context, callback, connection)
                    Unit
                }
                val error = outcome.exceptionOrNull()
                if (error != null) emitter.onError(error)
                // Returns Unit whether or not the bind failed. Subscribers learn the outcome only
                // through the emitter.
                return Unit
            }
            3 -> {
                // o carries the check URL, state is the fragment, and peer is the saved bundle,
                // which is null on first creation.
                val checkState = o as SecurityCheckState
                val fragment = state as SecurityCheckFragment
                val url = checkState.securityCheckUrl
                val savedState = peer as Bundle?

                with(fragment) {
                    // If the fragment has no WebView yet, nothing is configured, but any saved
                    // state is still looked up below.
                    webView?.let { view ->
                        val checkViewModel = viewModel
                        // Устанавливаем цвет фона из библиотечной темы
                        val colorRes = ViewUtils.resolveColorRes(
                            requireContext(),
                            R.attr.sdk_pay_surface_primary,
                            R.color.sdk_pay_surface_primary_light
                        )
                        view.setBackgroundColor(requireContext().getColor(colorRes))

                        // Настраиваем WebView
                        view.addJavascriptInterface(
                            SecurityCheckBridge(
                                checkViewModel::handleSuccessPassing,
                                checkViewModel::close,
                                checkViewModel::handleWebError
                            ),
                            "Android"
                        )
                        view.webViewClient = WebViewClientImpl(4, fragment, url)
                        view.settings.javaScriptEnabled = true
                        view.setOnTouchListener(TouchListener(4))
                        // The page loads only after the bridge, the client and the JavaScript
                        // setting are in place. Scripts on the page can then call the view model's
                        // success, close and web-error handlers through the interface named
                        // Android.
                        view.loadUrl(url.value)
                    }
                }

                // A bundle stored under the webViewState key is restored into the WebView after
                // loadUrl has been called.
                savedState?.let { bundle ->
                    bundle.getBundle("webViewState")?.let { webViewState ->
                        fragment.webView?.restoreState(webViewState)
                    }
                    Unit
                }
                return Unit
            }
            6 -> {
                o as RuStoreException
                val context = state as Context
                // The ObjectRef must already hold a ServiceConnection. A null element fails at the
                // cast before unbinding.
                val connection = (peer as Ref.ObjectRef<*>).element as ServiceConnection
                ServiceLocator.unbindService(context, connection)
                return Unit
            }
            1 -> {
                // A null request means one must be loaded: the data source's fetch is mapped and
                // then mapped again with peer as a string. A non-null request is wrapped in a
                // TaskSubscriber through ProviderLambda with no fetch.
                val request = o as CheckoutRequest?
                val result: Any
                if (request == null) {
                    val dataSource = (state as CheckoutRequestRepository).dataSource
                    // The data source's lock guards only the building of the fetch-and-map chain.
                    val loaded = synchronized(dataSource) {
                        Singles.map(dataSource.api.fetch(), PaymentCallback(23, dataSource))
                    }
                    result = Singles.map(loaded, SwitchFunction(9, peer as String?))
                } else {
                    val provider = ProviderLambda(14, request)
                    result = TaskSubscriber(provider)
                }
                return result
            }
            4 -> {
                // o is the payment step with its URL and ids, state is the view model, and peer is
                // the chosen bank app.
                val step = o as PaymentExtrasStep
                val paymentUrl = step.url
                val viewModel = state as SbpPaymentViewModel
                val analytics = viewModel.analytics
                val method = peer as BankAppItem
                val packageName = method.packageName
                val paymentType = SbpPaymentViewModel.paymentType(viewModel)
                val invoiceId = step.invoiceId
                val purchaseId = step.purchaseId
                // The provider's default params come first, so the entries put after them override
                // any keys with the same name. rustore_payment is added only for a non-zero
                // payment type.
                val params = buildMap<String, String> {
                    putAll(analytics.paramsProvider.params())
                    put("selectedBankName", packageName.value)
                    if (paymentType != 0) put("rustore_payment", StringFormats.format(paymentType))
                    put("invoiceId", invoiceId.value)
                    put("purchaseId", purchaseId.value)
                }
                analytics.logger.log("PaySheetPaymentSBP.selected", params)
                val activePurchase = viewModel.activePurchaseRepository.store.state.activePurchase
                // Without an active purchase, an error is reported instead of starting the
                // payment. The opened event and the bank-app launch below still run.
                if (activePurchase != null) {
                    viewModel.paymentStarter.start(step.confirmation)
                } else {
                    viewModel.reportError(RuStorePaymentException.RuStorePayInvalidActivePurchase())
                }
                viewModel.events.send(SbpPaymentOpenedEvent(purchaseId))

                val launcher = viewModel.bankAppLauncher
                val deeplink = method.deeplink
                val bankName = method.bank.name
                val scheme = deeplink.scheme
                val checkLauncher = launcher.intentLauncher
                // Only the scheme of the payment URL is replaced, with the deeplink's scheme.
                // Host, path and query stay as they are.
                val checkUri = Uri.parse(paymentUrl.value).buildUpon().scheme(deeplink.scheme).build()
                val checkIntent = Intent("android.intent.action.VIEW").apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    data = checkUri
                }
                // An empty result from MATCH_DEFAULT_ONLY means no activity accepts the intent, so
                // an error naming the bank and scheme is reported and nothing is launched.
                val activities = checkLauncher.context.packageManager
                    .queryIntentActivities(checkIntent, PackageManager.MATCH_DEFAULT_ONLY)
                if (!activities.isEmpty()) {
                    try {
                        val intentLauncher = launcher.intentLauncher
                        // The purchase id is saved before the activity starts. If startActivity
                        // throws, this code does not remove the saved id.
                        intentLauncher.savePendingPurchase(purchaseId)
                        // This URI is built the same way as the one just checked.
                        val uri = Uri.parse(paymentUrl.value).buildUpon().scheme(scheme).build()
                        intentLauncher.context.startActivity(Intent("android.intent.action.VIEW").apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            data = uri
                        })
                    } catch (e: ActivityNotFoundException) {
                        // Covers the activity becoming unavailable between the query and the
                        // launch, and reports it the same way as an empty query.
                        viewModel.reportError(BankAppNotFoundException(bankName, scheme))
                    }
                } else {
                    viewModel.reportError(BankAppNotFoundException(bankName, scheme))
                }
                return Unit
            }
            // The other kinds wait in src/pending/java/app/payment/PaymentActionHandler.kt for their classes.
            else -> throw IllegalStateException("Unknown kind: $kind")
        }
    }
}
