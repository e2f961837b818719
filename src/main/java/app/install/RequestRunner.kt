/*
 * Holds unrelated callbacks in one function object and picks the behaviour from kind. The meaning
 * and type of owner, primary and secondary change with kind, and each branch casts them. A
 * mismatch between kind and the constructor arguments therefore fails with a ClassCastException
 * only when the object is invoked. Kinds 0 and 1 finish an install-provider binding, kind 2 runs a
 * queued IPC request, and kind 3 prepares an RSA signature check. Kind 4 performs an HTTPS payment
 * request, kind 5 handles a saved-card purchase result, and every other kind schedules a purchase
 * launch.
 */
package app.install

import android.content.Context
import android.content.ServiceConnection
import android.os.IInterface
import android.os.RemoteException
import com.vk.push.common.AppInfo
import com.vk.push.core.ipc.BaseIPCClient
import com.vk.push.core.ipc.IpcRequest
import kotlin.jvm.internal.Ref
import services.ServiceConnections
import app.payment.ExtrasDataSource as PaymentRouter
import app.reactive.Schedulers as AppSchedulers
import app.tasks.TaskSubscriber as CallableTask
import payment.PurchaseLaunchAction
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.SdkTheme
import scheduling.Scheduling
import app.events.HostMatcher
import app.payment.GetRequest
import app.payment.HttpsRequestExecutor as RequestFactory
import app.payment.RequestType
import app.payment.PostRequest as SavedCard
import app.payment.PutRequest as ProductDetails
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import payment.DeviceTokenProvider
import payment.JsonResponseReader
import payment.PaymentTokenProvider
import java.security.Signature
import app.payment.RsaPublicKeyParser
import app.tasks.Emitter
import app.payment.CheckoutRequest as SigningKey
import chain.ChainedTask
import checks.Checks
import flow.TaskFlow
import app.payment.ErrorState
import app.payment.LoadingState
import payment.PollingRule
import app.payment.ProductRequest
import payment.PurchaseErrorHandler
import app.payment.PurchaseStatusCheck
import payment.PurchaseStatusMapper
import payment.PurchaseSuccessHandler
import payment.SavedCardPurchase
import app.payment.SavedCardViewModel
import sources.EmptySource
import subscribers.Subscribers
import threads.ThreadUtils
import utils.TaskUtils
import payment.url
import payment.result
// Kind 5 reads these under the names its lines give them.
import app.payment.AwaitingPurchase as PurchaseResultSource
import app.payment.PurchaseInfo as CheckoutRequest
import app.payment.SavedCardIdle as SwitchFunction

/**
 * The returned value is Unit in most branches. Kind 4 returns the parsed response, the default
 * branch returns the scheduling result, and kind 5 can return null.
 */
class RequestRunner(
    val owner: Any?,
    val primary: Any?,
    val secondary: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        return when (kind) {
            // The callback runs before unbinding. The connection comes from the Ref, which the
            // binder fills after constructing the connection, so it is set by the time the service
            // can answer.
            0 -> {
                (owner as ResultCallback).invoke(o as String)
                ServiceConnections.unbind(
                    primary as Context,
                    (secondary as Ref.ObjectRef<*>).element as ServiceConnection,
                )
                Unit
            }
            1 -> {
                (owner as ResultCallback).invoke(o as Throwable)
                ServiceConnections.unbind(
                    primary as Context,
                    (secondary as Ref.ObjectRef<*>).element as ServiceConnection,
                )
                Unit
            }
            // primary is the connected service interface and secondary the app info handed to the
            // request. Only RemoteException is caught here; any other exception propagates to the
            // caller.
            2 -> {
                val pending = o as IpcRequest
                val client = owner as BaseIPCClient
                client.logger.info("Executing pending request as connection is alive now")
                try {
                    pending.execute(primary as IInterface, secondary as AppInfo)
                } catch (e: RemoteException) {
                    client.logger.error("Could not execute request", e)
                    pending.onError(e)
                }
                Unit
            }
            // o is the base URL. owner supplies the parser, socket factory and header sources,
            // primary describes the endpoint, and secondary supplies the payment token.
            4 -> {
                val rawUrl = o as String
                val factory = owner as RequestFactory
                val request = primary as RequestType
                val tokenProvider = secondary as PaymentTokenProvider
                val url = URL(rawUrl + request.path())
                val connection = url.openConnection() as HttpsURLConnection
                // Both connect and read time out after 30000 ms, which is 30 seconds.
                connection.connectTimeout = 30000
                connection.readTimeout = 30000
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
                // App-Version is sent only once a version code value is present, and it is omitted
                // while the value is null.
                factory.appVersionSource.versionCode.value?.let {
                    connection.setRequestProperty("App-Version", it.toString())
                }
                (tokenProvider as? DeviceTokenProvider)?.deviceId?.takeIf { it.isNotEmpty() }?.let {
                    connection.setRequestProperty("deviceId", it)
                }
                // Request-specific headers are set last. setRequestProperty replaces earlier
                // values, so these headers override any same-named default above.
                val customHeaders = request.headers()
                for ((key, value) in customHeaders) {
                    connection.setRequestProperty(key, value)
                }
                // Any request type other than these three throws before the connection sends
                // anything.
                val body = when (request) {
                    is SavedCard -> request.body
                    is ProductDetails -> request.body
                    is GetRequest -> null
                    else -> throw NoWhenBranchMatchedException()
                }
                // A GET request leaves output off, so no body is written.
                if (body == null) {
                    connection.doOutput = false
                } else {
                    connection.doOutput = true
                    // use closes the output stream even if the write fails.
                    connection.outputStream.use {
                        it.write(body.toByteArray(Charsets.UTF_8))
                        it.flush()
                    }
                }
                // The parsed response becomes the value of this branch. The connection is
                // disconnected whether reading succeeds or throws.
                try {
                    JsonResponseReader.read(connection, responseParser)
                } finally {
                    connection.disconnect()
                }
            }
            // This branch only initialises a verifying Signature with the parsed key and the UTF-8
            // payload. The receiver must still call verify with the signature bytes.
            3 -> {
                val emitter = o as Emitter
                val key = primary as SigningKey
                val payload = secondary as String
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
                // Exactly one emitter call happens: onError if parsing the key or initialising the
                // signature failed, otherwise onSuccess.
                if (outcome.isSuccess) {
                    emitter.onSuccess(outcome.getOrThrow())
                }
                Unit
            }
            // primary is the purchase id and secondary the checkout request used for error
            // handling. The purchase event and the result handling always run first. After that, a
            // URL in the purchase leads to a state update, and a missing URL starts status
            // polling.
            5 -> {
                val purchase = o as SavedCardPurchase
                val viewModel = owner as SavedCardViewModel
                viewModel.component.purchaseEvents.value.send(PurchaseResultSource(primary as PurchaseId))
                viewModel.component.errorHandler.value.handle(purchase.result)
                val url = purchase.url
                if (url != null) {
                    val holder = viewModel.stateHolder
                    var state = holder.value
                    // Only ProductRequest and SwitchFunction states can take the URL. Loading and
                    // error states throw NullPointerException, and any other state is reported as
                    // an unmatched branch and returns null without updating.
                    if (state is LoadingState) throw NullPointerException()
                    if (state is ProductRequest) {
                        // Only the URL changes; confirmation params, payment options and the
                        // processing flag are copied over.
                        state = ProductRequest(url, state.confirmationParams, state.paymentOptions, state.isProcessing)
                    } else {
                        if (state is ErrorState) throw NullPointerException()
                        // A SwitchFunction state is passed to update unchanged.
                        if (state !is SwitchFunction) {
                            Checks.noWhenBranchMatched()
                            return null
                        }
                    }
                    holder.update(state)
                } else {
                    // The status check runs on the background scheduler, is mapped and then
                    // polled, and the results are delivered on the main scheduler.
                    val poller = viewModel.component.purchaseStatusPoller.value
                    val statusCheck = PurchaseStatusCheck(poller, primary as PurchaseId)
                    val checkTask = ChainedTask(EmptySource(), statusCheck, 0)
                    val backgroundTask = TaskUtils.subscribeOn(checkTask, AppSchedulers.background())
                    val mappedTask = ChainedTask(backgroundTask, PurchaseStatusMapper(11, poller), 1)
                    val polledTask = ChainedTask(mappedTask, PollingRule(1, 25))
                    val disposable = Subscribers.subscribe(
                        ThreadUtils.observeOn(TaskFlow(polledTask), AppSchedulers.main()),
                        PurchaseSuccessHandler(viewModel),
                        PurchaseErrorHandler(viewModel, secondary as CheckoutRequest),
                        2,
                    )
                    // Keeping the subscription in the view model's disposables lets the view model
                    // cancel polling along with its other work.
                    viewModel.disposables.add(disposable)
                }
                Unit
            }
            else -> {
                // o is the purchase URL. The launch action runs on the background scheduler, and
                // this branch returns whatever Scheduling.schedule returns.
                val url = o as String
                val router = owner as PaymentRouter
                val action = PurchaseLaunchAction(primary as PurchaseId, secondary as SdkTheme, url, router, 1)
                val task = CallableTask(action)
                val scheduler = AppSchedulers.background()
                Scheduling.schedule(scheduler, task, scheduler)
            }
        }
    }
}
