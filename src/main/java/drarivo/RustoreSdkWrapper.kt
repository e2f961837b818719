package drarivo

import android.content.Context
import app.update.UpdateClient
import app.update.UpdateManagerFactory
import installlisteners.InstallStateChannel
import installlisteners.InstallStateListener
import ru.rustore.sdk.appupdate.model.AppUpdateInfo

/**
 * Holds the update manager for the Flutter side, the last update info it gave and the plugin's
 * install-state listener, whose channel carries the sink of the install-state event channel.
 */
class RustoreSdkWrapper(context: Context) {
    /** The update manager; dispose unregisters the listener here, as the plugin clears client first. */
    private val manager = UpdateManagerFactory(context.applicationContext).invoke() as UpdateClient

    var client: UpdateClient? = manager

    @Volatile
    var info: AppUpdateInfo? = null

    val channel = InstallStateChannel()
    val listener = InstallStateListener(channel)

    fun dispose() {
        manager.unregisterListener(listener)
        channel.eventSink = null
        info = null
    }
}
