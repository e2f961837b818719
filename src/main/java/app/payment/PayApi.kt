package app.payment

import android.content.Context
import android.provider.Settings
import app.events.HostMatcher
import app.hknmtta.obdscan.R
import app.reactive.Schedulers
import app.install.PaymentCallback
import app.install.RequestRunner
import payment.PaymentTokenProvider
import app.tasks.ErrorReturnSingle
import app.tasks.FlatMapSingle
import app.tasks.Single
import app.tasks.Singles
import app.tasks.TaskSubscriber
import java.io.File
import java.net.URL
import java.util.concurrent.TimeUnit
import java.util.function.Supplier
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject
import payment.JsonResponseReader
import payment.ResponseParser
import ru.ok.tracer.lite.TracerLite
import ru.ok.tracer.lite.crash.report.TracerCrashReportLite
import ru.rustore.sdk.core.exception.RuStoreUserUnauthorizedException
import ru.rustore.sdk.pay.model.AmountLabel
import ru.rustore.sdk.pay.model.Currency
import ru.rustore.sdk.pay.model.Description
import ru.rustore.sdk.pay.model.GracePeriod
import ru.rustore.sdk.pay.model.HoldPeriod
import ru.rustore.sdk.pay.model.MainPeriod
import ru.rustore.sdk.pay.model.Price
import ru.rustore.sdk.pay.model.Product
import ru.rustore.sdk.pay.model.ProductId
import ru.rustore.sdk.pay.model.ProductType
import ru.rustore.sdk.pay.model.PromoPeriod
import ru.rustore.sdk.pay.model.SubscriptionInfo
import ru.rustore.sdk.pay.model.Title
import ru.rustore.sdk.pay.model.TrialPeriod
import ru.rustore.sdk.pay.model.Url

/** Builds the pay client's public side (kg.PayClientFacade) the first time a pay call reads it. */
class PayApiFactory(val client: PayClientBase) : () -> Any? {
    override fun invoke(): Any? = kg.PayClientFacade(client as PayClient)
}

/**
 * The pay client's calls that the Flutter pay plugin serves: the active products (from the pay
 * backend) and the user's authorization status (from the store app's payment-info service). Each
 * call is a Single that runs on the io scheduler.
 */
class PayApi(val client: PayClient) {
    val crashReporter = CrashReporter(TracerCrashReportLite(TracerLite(client.context, "ru.rustore.sdk.pay")))
    val transport: PayTransport by lazy { PayTransport.create(client.context) }

    /**
     * POSTs the product ids to the app's active-products search at the backend; the console
     * application id must be set (RuStorePayInvalidConsoleAppId otherwise).
     */
    fun getProducts(productIds: List<ProductId>): Single {
        val request = TaskSubscriber(ActiveProductsRequestBuilder(ProductsRequestParams(client.consoleApplicationId), ArrayList(productIds)))
        val scheduled = Singles.subscribeOnObserveOn(Schedulers.io(), request, Schedulers.io())
        val executed = FlatMapSingle(scheduled) { payload: RequestType ->
            TaskSubscriber { -> PaymentActionHandler(5, transport.executor, payload).invoke(PayBackendSettings.baseUrl()) }
        }
        val checked = Singles.map(executed, StatusCodeChecker(PayStatusTarget(client)))
        // The answer is parsed (PaymentCallback case 22) and mapped to the public model (case 12).
        val parsed = Singles.map(checked, PaymentCallback(22, ProductsRequest()))
        return Singles.map(parsed, PaymentCallback(12, ProductsLoader(ProductModelMapper(ProductTypeMapper(crashReporter)))))
    }

    /**
     * Asks the store app for the payment session (30 s at most): a session means AUTHORIZED, the
     * store's "user unauthorized" answer UNAUTHORIZED; any other error (store not installed or
     * outdated, ...) is the call's error, except a network error NO_CONNECTION (UNAUTHORIZED).
     */
    fun getUserAuthorizationStatus(): Single {
        val bound = Singles.timeout(TaskSubscriber(PaymentServiceBinder(client.context, true)), 30000L, TimeUnit.MILLISECONDS)
        val session = Singles.map(bound) { json: String ->
            SessionDeserializer(SessionExtrasParser(), crashReporter).deserialize(json)
        }
        val orUnauthorized = ErrorReturnSingle(session) { error ->
            if (error is RuStoreUserUnauthorizedException) UnauthorizedSession else throw error
        }
        // The session's status: PaymentActionDispatcher 13.
        val status = Singles.map(orUnauthorized, PaymentActionDispatcher(13, null))
        return Singles.subscribeOnObserveOn(Schedulers.io(), ErrorReturnSingle(status, AuthStatusMapper), Schedulers.io())
    }
}

/** The status check's target: the client that made the call. */
class PayStatusTarget(override val client: Any?) : StatusTarget

/**
 * Runs one pay API request at a base URL over HTTPS with the SDK's headers (app.install.RequestRunner
 * kind 4): the connection trusts only the bundled anchors (R.raw.sdk_pay_*) and checks the host.
 */
class PayTransport(val executor: HttpsRequestExecutor) {
    /** The session's token (and device id) go with the SDK's headers, before the request's own. */
    fun execute(baseUrl: String, payload: RequestType, tokenProvider: PaymentTokenProvider): NetworkRequestResult =
        RequestRunner(executor, payload, tokenProvider, 4).invoke(baseUrl) as NetworkRequestResult

    companion object {
        /**
         * The bundled anchors (empty files skipped); the setting app.payment.trustedCertificate (a
         * PEM file) adds one anchor, for a pay backend run on this machine.
         */
        @JvmStatic
        fun create(context: Context): PayTransport {
            val anchors = R.raw::class.java.fields.filter { it.name.startsWith("sdk_pay_") }
                .map { field -> context.resources.openRawResource(field.getInt(null)).use { it.reader().readText() } }
                .filter { it.isNotEmpty() }
            val extra = System.getProperty("app.payment.trustedCertificate")?.let { listOf(File(it).readText()) } ?: emptyList()
            @Suppress("DEPRECATION")
            val versionCode = runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toLong() }.getOrNull()
            return PayTransport(
                HttpsRequestExecutor(
                    TrustedSocketFactory.create(anchors + extra),
                    Supplier { SdkInfo("FLUTTER") },
                    DeviceIdProvider { Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "" },
                    AppInfo(AppVersion(versionCode)),
                    ResponseParser(),
                )
            )
        }
    }
}

