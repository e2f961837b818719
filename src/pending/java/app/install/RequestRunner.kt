// Parked kinds of app.install.RequestRunner (src/main/java/app/install/RequestRunner.kt): each branch below
// was cut verbatim from RequestRunner.invoke()'s when (kind); it goes back into the class once its classes
// exist. Not compiled.

// Imports used only by the parked kinds
import chain.ChainedTask
import checks.Checks
import flow.TaskFlow
import app.events.HostMatcher
import java.net.URL
import java.security.Signature
import javax.net.ssl.HttpsURLConnection
import app.payment.CheckoutRequest
import payment.DeviceTokenProvider
import app.payment.ErrorState
import app.payment.GetRequest
import payment.JsonResponseReader
import app.payment.LoadingState
import app.payment.PaymentMethodInfo
import payment.PaymentRouter
import payment.PaymentTokenProvider
import payment.PollingRule
import app.payment.ProductDetails
import app.payment.ProductRequest
import payment.PurchaseErrorHandler
import payment.PurchaseLaunchAction
import app.payment.PurchaseResultSource
import app.payment.PurchaseStatusCheck
import payment.PurchaseStatusMapper
import payment.PurchaseSuccessHandler
import app.payment.RequestFactory
import app.payment.RsaPublicKeyParser
import app.payment.SavedCard
import payment.SavedCardPurchase
import app.payment.SavedCardViewModel
import payment.SigningKey
import app.payment.SwitchFunction
import reactive.CallableTask
import app.tasks.Emitter
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.SdkTheme
import scheduling.Scheduling
import schedulers.AppSchedulers
import sources.EmptySource
import subscribers.Subscribers
import threads.ThreadUtils
import utils.TaskUtils

// kind 3 of invoke() (parked)
            3 -> {
                val emitter = o as Emitter
                val key = primary as SigningKey
                val payload = secondary as String
                // Only key parsing and verifier setup are inside runCatching, so the emitter gets
                // exactly one of error or success.
                val outcome = runCatching {
                    val publicKey = RsaPublicKeyParser.parse(key)
                    Signature.getInstance("SHA256withRSA").apply {
                        initVerify(publicKey)
                        update(payload.toByteArray(Charsets.UTF_8))
                    }
                }
                val error = outcome.exceptionOrNull()
                if (error != null) {
                    emitter.onError(error)
                }
                // The emitted Signature is primed with the payload. The caller still has to call
                // verify.
                if (outcome.isSuccess) {
                    emitter.onSuccess(outcome.getOrThrow())
                }
                Unit
            }

// kind 4 of invoke() (parked)
            4 -> {
                val rawUrl = o as String
                val factory = owner as RequestFactory
                val request = primary as PaymentMethodInfo
                val tokenProvider = secondary as PaymentTokenProvider
                // Plain string concatenation, so the separating slash must come from the base or
                // the path.
                val url = URL(rawUrl + request.path())
                val connection = url.openConnection() as HttpsURLConnection
                connection.connectTimeout = 30000
                connection.readTimeout = 30000
                // Host checking and the socket factory must be set before the first stream access
                // opens the connection. Setting them after that throws IllegalStateException.
                connection.hostnameVerifier = HostMatcher(url, 3)
                val responseParser = factory.responseParser
                connection.sslSocketFactory = factory.sslSocketFactory
                connection.requestMethod = request.method()
                connection.setRequestProperty("content-type", "application/json")
                connection.setRequestProperty("RuStore-Payment-Token", tokenProvider.paymentToken())
                val sdkInfo = factory.sdkInfoSource.sdkInfo()
                connection.setRequestProperty("Sdk-Version", "11.1.0")
                connection.setRequestProperty("Sdk-Type", sdkInfo.type)
                connection.setRequestProperty("Device-Id", factory.deviceIdProvider.deviceId())
                factory.appVersionSource.versionCode.value?.let {
                    connection.setRequestProperty("App-Version", it.toString())
                }
                (tokenProvider as? DeviceTokenProvider)?.deviceId?.takeIf { it.isNotEmpty() }?.let {
                    connection.setRequestProperty("deviceId", it)
                }
                // Custom headers are applied last, so a key equal to a default header replaces it.
                val customHeaders = request.headers()
                for ((key, value) in customHeaders) {
                    connection.setRequestProperty(key, value)
                }
                // Only these three request types are supported. Any other throws before a body is
                // written.
                val body = when (request) {
                    is SavedCard -> request.body
                    is ProductDetails -> request.body
                    is GetRequest -> null
                    else -> throw NoWhenBranchMatchedException()
                }
                // doOutput must be set before the output stream is opened. A GET request sends no
                // body.
                if (body == null) {
                    connection.doOutput = false
                } else {
                    connection.doOutput = true
                    connection.outputStream.use {
                        it.write(body.toByteArray(Charsets.UTF_8))
                        it.flush()
                    }
                }
                // Disconnect runs even when reading or parsing throws.
                try {
                    JsonResponseReader.read(connection, responseParser)
                } finally {
                    connection.disconnect()
                }
            }

// kind 5 of invoke() (parked)
            5 -> {
                val purchase = o as SavedCardPurchase
                val viewModel = owner as SavedCardViewModel
                // The result is published and the error handler called before branching, so both
                // happen on the redirect path and on the polling path.
                viewModel.component.purchaseEvents.value.send(PurchaseResultSource(primary as PurchaseId))
                viewModel.component.errorHandler.value.handle(purchase.result)
                val url = purchase.url
                if (url != null) {
                    val holder = viewModel.stateHolder
                    var state = holder.value
                    if (state is LoadingState) throw NullPointerException()
                    // A ProductRequest is copied with the new url. A SwitchFunction is stored
                    // unchanged.
                    if (state is ProductRequest) {
                        state = ProductRequest(url, state.confirmationParams, state.paymentOptions, state.isProcessing)
                    } else {
                        if (state is ErrorState) throw NullPointerException()
                        if (state !is SwitchFunction) {
                            Checks.noWhenBranchMatched()
                            return null
                        }
                    }
                    holder.update(state)
                } else {
                    val poller = viewModel.component.purchaseStatusPoller.value
                    val statusCheck = PurchaseStatusCheck(poller, primary as PurchaseId)
                    val checkTask = ChainedTask(EmptySource(), statusCheck, 0)
                    // The status check runs on the background scheduler. Results are observed on
                    // main before the handlers touch the view model.
                    val backgroundTask = TaskUtils.subscribeOn(checkTask, AppSchedulers.background())
                    val mappedTask = ChainedTask(backgroundTask, PurchaseStatusMapper(11, poller), 1)
                    val polledTask = ChainedTask(mappedTask, PollingRule(1, 25))
                    val disposable = Subscribers.subscribe(
                        ThreadUtils.observeOn(TaskFlow(polledTask), AppSchedulers.main()),
                        PurchaseSuccessHandler(viewModel),
                        PurchaseErrorHandler(viewModel, secondary as CheckoutRequest),
                        2,
                    )
                    // Added to the view model's disposables so the polling subscription is
                    // disposed along with the others.
                    viewModel.disposables.add(disposable)
                }
                Unit
            }
