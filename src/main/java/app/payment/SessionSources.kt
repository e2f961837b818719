package app.payment

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.security.MessageDigest

/**
 * The payment web page's session JSON: its deserializer and where its errors are reported, and the
 * host that keeps the session (the authorization page, FunctionRefInvoker 6).
 */
class WebSessionLoader(val deserializer: WebSessionDeserializer, val viewModelHost: PurchaseViewModelHost)

class WebSessionDeserializer(val errorReporter: CrashReporter)

/** The anonymous-token answer: its parser and where its errors are reported. */
class AnonymousSessionSource(val parser: AnonymousSessionParser)

class AnonymousSessionParser(val crashReporter: CrashReporter)

/** What the anonymous-token request sends to identify the app: its package and signing signature. */
class TokenRequestFactory(val context: Context, val signatureProvider: SignatureProvider)

/** The app's signing certificate as lower-case hex SHA-256; "" when the package has none. */
class SignatureProvider(val context: Context) {
    fun signature(): String {
        val packageManager = context.packageManager
        @Suppress("DEPRECATION")
        val signatures = if (Build.VERSION.SDK_INT >= 28) {
            packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo?.apkContentsSigners
        } else {
            packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
        }
        val certificate = signatures?.firstOrNull() ?: return ""
        return MessageDigest.getInstance("SHA-256").digest(certificate.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
