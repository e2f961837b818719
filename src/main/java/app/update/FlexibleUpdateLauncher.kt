/*
 * Runs one of several update actions against an UpdateClient and an AppUpdateInfo, chosen by kind.
 * Kinds 0 and 1 build a store intent, launch it and report failures to the Emitter. Kind 0 uses
 * the flexible update screen with a SwitchFunction configurator, and kind 1 uses the forced update
 * activity without a configurator. Kind 2 returns an AppUpdateServiceConnection. Any other kind
 * wraps a kind 0 launcher in a TaskSubscriber. The AppUpdateInfo is marked as used only on paths
 * that launch or connect.
 */
package app.update

import app.install.ResultCallback
import app.push.completion.AppUpdateServiceConnection
import app.push.completion.ChannelNotifier
import connection.LaunchCallback
import kotlin.jvm.internal.Lambda
import ru.rustore.sdk.appupdate.errors.RuStoreInstallException
import ru.rustore.sdk.appupdate.model.AppUpdateInfo
import app.payment.SwitchFunction
import app.tasks.Emitter
import utils.ResultLauncher
import app.tasks.TaskSubscriber

class FlexibleUpdateLauncher(
    private val installer: UpdateClient,
    private val info: AppUpdateInfo,
    private val kind: Int
) : Lambda<Any?>(1), (Any) -> Any? {

    override fun invoke(p0: Any): Any? {
        when (kind) {
            0 -> {
                val emitter = p0 as Emitter
                // Exceptions thrown while building or launching the intent are caught here and
                // passed to the emitter after the block, so they are not thrown to the caller.
                val result = runCatching {
                    val client = installer
                    val updateInfo = info
                    val intent = client.buildIntent(
                        "ru.vk.store.FlexibleAppUpdate",
                        SwitchFunction(20, client, updateInfo)
                    )
                    if (intent != null) {
                        ResultLauncher.launch(client.context, intent, LaunchCallback(emitter, 1))
                        // This runs only after launch returns, so if launch throws, the info is
                        // not marked as used.
                        updateInfo.markIsUsed()
                    } else {
                        // A null intent is reported as RuStoreInstallException with code 2, and
                        // the info stays unmarked.
                        val exception = RuStoreInstallException(2)
                        emitter.onError(exception)
                    }
                }
                val th = result.exceptionOrNull()
                if (th != null) {
                    emitter.onError(th)
                }
                return Unit
            }

            1 -> {
                val emitter = p0 as Emitter
                val result = runCatching {
                    val client = installer
                    val updateInfo = info
                    // This intent gets no configurator, unlike kind 0, and its LaunchCallback uses
                    // code 3 instead of 1.
                    val intent = client.buildIntent("ru.vk.store.AnyAppForceUpdateActivity", null)
                    if (intent != null) {
                        ResultLauncher.launch(client.context, intent, LaunchCallback(emitter, 3))
                        updateInfo.markIsUsed()
                    } else {
                        val exception = RuStoreInstallException(2)
                        emitter.onError(exception)
                    }
                }
                val th = result.exceptionOrNull()
                if (th != null) {
                    emitter.onError(th)
                }
                return Unit
            }

            2 -> {
                val emitter = p0 as Emitter
                // Unlike kinds 0 and 1, this marks the info before the connection object is
                // created.
                info.markIsUsed()
                val context = installer.context
                return AppUpdateServiceConnection(context, context.packageName, ChannelNotifier(emitter, 1), ResultCallback(emitter, 13))
            }

            else -> {
                // A fresh kind 0 instance over the same client and info, so subscribing to the
                // returned task runs the flexible launch path.
                val launcher = FlexibleUpdateLauncher(installer, info, 0)
                return TaskSubscriber(launcher as (Emitter) -> Unit)
            }
        }
    }
}
