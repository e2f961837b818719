package app.payment

import java.util.function.Supplier
import javax.net.ssl.SSLSocketFactory
import payment.ResponseParser

/** What every pay API call needs besides its request: TLS trust, the SDK headers' values, the reader. */
class HttpsRequestExecutor(
    val sslSocketFactory: SSLSocketFactory,
    val sdkInfoProvider: Supplier<SdkInfo>,
    val deviceIdProvider: DeviceIdProvider,
    val appInfo: AppInfo,
    val responseParser: ResponseParser,
) {
    /** The SDK info and the app version under the names the HTTPS request kind reads them. */
    val sdkInfoSource: SdkInfoSource get() = SdkInfoSource(sdkInfoProvider)

    val appVersionSource: AppInfo get() = appInfo

    /** Runs a session's request at its base URL (ResponseMapper). */
    val responseHandler = ResponseHandler()

    /** Where a new session comes from after a 401 answer (ResponseMapper mode 1; set by PayRequestFactory). */
    lateinit var authTokenProvider: PaySessionSource
}

class SdkInfoSource(private val provider: Supplier<SdkInfo>) {
    fun sdkInfo(): SdkInfo = provider.get()
}

/** The SDK's kind, sent as the Sdk-Type header. */
data class SdkInfo(val type: String)

fun interface DeviceIdProvider {
    fun deviceId(): String
}

/** The host app's version code, sent as App-Version when known. */
class AppInfo(val versionCode: AppVersion)

data class AppVersion(val value: Long?)
