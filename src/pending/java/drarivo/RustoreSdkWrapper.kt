package drarivo

import android.content.Context
import app.update.UpdateClient
import app.update.UpdateManagerFactory
import io.flutter.plugin.common.EventChannel
import ru.rustore.sdk.appupdate.model.AppUpdateInfo

/**
 * Holds the update manager for the Flutter side, the last update info it gave and the sink of the
 * install-state event channel.
 */
class RustoreSdkWrapper(context: Context) {
    var client: UpdateClient? = UpdateManagerFactory(context.applicationContext).invoke() as UpdateClient

    @Volatile
    var info: AppUpdateInfo? = null

    @Volatile
    var eventSink: EventChannel.EventSink? = null

    /** Sends one install state as [bytesDownloaded, installErrorCode, installStatus, packageName, totalBytesToDownload]. */
    fun sendState(state: List<Any?>) {
        eventSink?.success(state)
    }

    fun dispose() {
        eventSink = null
        info = null
    }
}
