package app.payment

import android.content.Context
import android.content.pm.PackageManager
import ru.rustore.sdk.pay.model.ConsoleApplicationId

/**
 * What the pay client is created with: the console application id and the settings map whose
 * "scheme" entry is the app's deeplink scheme (BackUrlProvider reads it). Both come from the app
 * manifest's meta-data. A missing entry stays missing, so the checks that need it
 * (RuStorePayInvalidConsoleAppId, ApplicationSchemeWasNotProvided) still fire.
 */
class PayClientConfig(
    val consoleApplicationId: ConsoleApplicationId?,
    val settings: Map<String, String>,
) {
    companion object {
        const val CONSOLE_APPLICATION_ID = "app.hknmtta.obdscan.PAY_CONSOLE_APPLICATION_ID"
        const val DEEPLINK_SCHEME = "app.hknmtta.obdscan.PAY_DEEPLINK_SCHEME"

        @JvmStatic
        fun fromManifest(context: Context): PayClientConfig {
            val metaData = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
            // A numeric android:value arrives as an Integer, so every value is read as text.
            val appId = metaData?.get(CONSOLE_APPLICATION_ID)?.toString()
            val scheme = metaData?.get(DEEPLINK_SCHEME)?.toString()
            return PayClientConfig(
                appId?.let { ConsoleApplicationId(it) },
                if (scheme != null) mapOf("scheme" to scheme) else emptyMap(),
            )
        }
    }
}
