/*
 * Returns one of several values, chosen by an integer mode, when it is called with no arguments.
 * Each mode casts target to its own type and then reads it or acts on it, so the work waits until
 * invoke runs. Some modes return data: a list, a version name, notification resources, a metadata
 * bundle or a file. Others run a side effect and return Unit. Any mode outside the listed ones
 * falls to the last branch, which treats target as a FileDataSource.
 */
package app.network

import analytics.AppContextHolder
import android.content.Context
import app.files.FileFactory
import app.jobs.ScheduledJob
import app.payment.PackageInfoReader
import app.resources.ResourceHolder
import com.vk.push.common.logger.LoggerProvider
import com.vk.push.core.data.source.ManifestDataSource
import com.vk.push.core.filedatastore.FileDataSource
import app.common.currentSdkInfo
import app.sdk.SdkDescriptor
import app.update.UpdateClient
import java.io.File
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.random.Random
import ru.ok.tracer.lite.crash.report.TracerCrashReportLite
import kotlinx.coroutines.DisposableHandle

/**
 * mode selects the branch of invoke and fixes what type target must have. A target of the wrong
 * type fails with ClassCastException.
 * Mode 6 (androidx.datastore's active-files cleanup, library code nothing builds) was dropped.
 */
class DeferredValue(
    private val mode: Int,
    private val target: Any?
) : () -> Any? {

    /**
     * A bare factory selects mode 1, so its result must be a List or invoke throws
     * ClassCastException.
     */
    constructor(factory: () -> Any?) : this(1, factory)

    override fun invoke(): Any? {
        when (mode) {
            0 -> return target as List<*>
            1 -> {
                return try {
                    @Suppress("UNCHECKED_CAST")
                    (target as () -> Any?).invoke() as List<*>
                } catch (e: SSLPeerUnverifiedException) {
                    emptyList<Any>()
                }
            }
            2 -> {
                (target as UpdateClient).settings.info
                // Only sdkType is read when invoke runs, and the name and version entries are
                // constants.
                val sdkType = (currentSdkInfo(null).descriptor as SdkDescriptor).type
                return mapOf(
                    "sdkName" to "ru.rustore.sdk:appupdate",
                    "sdkType" to sdkType,
                    "sdkVersion" to "10.5.1"
                )
            }
            3 -> {
                val context = (target as PackageInfoReader).context as Context
                // runCatching turns any failure, such as a missing package, into a null result
                // instead of an exception.
                return runCatching {
                    val packageManager = context.packageManager
                    val packageName = context.packageName
                    PackageInfoReader.getPackageInfo(packageManager, packageName).versionName
                }.getOrNull()
            }
            4 -> {
                val context = (target as AppContextHolder).context
                // Flag 128 is PackageManager.GET_META_DATA, which asks for
                // applicationInfo.metaData to be filled from the manifest.
                val applicationInfo = context.packageManager
                    .getApplicationInfo(context.packageName, 128)
                val metaData = applicationInfo.metaData
                // Icon and color are null when the bundle is missing or lacks the key, so a stored
                // value of 0 stays distinct from an absent one.
                val icon = if (metaData == null ||
                    !metaData.containsKey("ru.rustore.sdk.pushclient.default_notification_icon")
                ) null else metaData.getInt("ru.rustore.sdk.pushclient.default_notification_icon")
                val color = if (metaData == null ||
                    !metaData.containsKey("ru.rustore.sdk.pushclient.default_notification_color")
                ) null else metaData.getInt("ru.rustore.sdk.pushclient.default_notification_color")
                // getString on a present bundle also gives null for an absent key, so channelId
                // needs no containsKey check.
                val channelId =
                    metaData?.getString("ru.rustore.sdk.pushclient.default_notification_channel_id")
                return ResourceHolder(icon, color, channelId)
            }
            5 -> return (target as LoggerProvider).provideLogger().createLogger("ImageDownloader")
            // androidx.datastore-core's MulticastFileObserver.observe: its awaitClose block, which disposes the
            // file observer's listener handle (its flow observer is app.payment.PaymentActionHandler kind 9).
            7 -> {
                (target as DisposableHandle).dispose()
                return Unit
            }
            8 -> return (target as ManifestDataSource).getMetaDataBundle()
            9 -> {
                val file = (target as FileFactory).invoke() as File
                val name = file.name
                // substringAfterLast returns "" when the name has no dot, so
                // "settings.preferences_pb" passes while "settings" and "settings.pb" throw.
                return if (name.substringAfterLast('.', "") == "preferences_pb") {
                    file.absoluteFile
                } else {
                    throw IllegalStateException(
                        "File extension for file: " + file +
                        " does not match required extension for Preferences file: preferences_pb"
                    )
                }
            }
            10 -> {
                (target as TracerCrashReportLite).configuration
                // available ends false only when the first lookup does not confirm the class name
                // and the Tracer class also fails to load.
                var available = true
                var renamed = true
                try {
                    // Detects whether the crash report package was renamed
                    val className = "ru.ok.tracer.lite.crash.report" +
                        (Random.nextInt() * Integer.parseInt("0") + 46).toChar() + "SeemsUnused"
                    // renamed becomes false only when the lookup succeeds and reports the same
                    // name, and a failed lookup leaves it true.
                    renamed = Class.forName(className).name != className
                } catch (e: Throwable) {
                    // Class not present
                }
                if (renamed) {
                    var tracerFound = false
                    try {
                        Class.forName("ru.ok.tracer.Tracer")
                        tracerFound = true
                    } catch (e: Throwable) {
                        // Class not present
                    }
                    if (!tracerFound) {
                        available = false
                    }
                }
                return available
            }
            11 -> {
                (target as ScheduledJob).start()
                return Unit
            }
            else -> return (target as FileDataSource).getOrCreateFile()
        }
    }
}
