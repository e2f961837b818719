/*
 * Turns an Emitter into a connection object for an update operation, chosen by kind. Kind 0
 * returns an UpdateInfoConnection that uses the client's info source and freshly created
 * parameters. The other kinds return AppUpdateServiceConnection. They differ in the
 * ChannelNotifier code (2 or 3), the ResultCallback code (15 or 16), and a trailing char or byte
 * argument.
 */
package app.update

import app.install.ResultCallback
import app.push.completion.AppUpdateServiceConnection
import app.push.completion.ChannelNotifier
import kotlin.jvm.internal.Lambda
import app.tasks.Emitter

class UpdateStartFactory(
    private val installer: UpdateClient,
    private val kind: Int
) : Lambda<Any?>(1), (Any) -> Any? {

    override fun invoke(p0: Any): Any {
        when (kind) {
            0 -> {
                val emitter = p0 as Emitter
                val context = installer.context
                // Parameters are created anew on every invocation from the client's context.
                val configStore = UpdateClient.createParams(context)
                return UpdateInfoConnection(
                    context,
                    installer.infoSource,
                    context.packageName,
                    configStore,
                    ResultCallback(emitter, 11),
                    ResultCallback(emitter, 12)
                )
            }

            1 -> {
                val emitter = p0 as Emitter
                val context = installer.context
                // The trailing argument only selects the constructor overload.
                return AppUpdateServiceConnection(
                    context,
                    context.packageName,
                    ChannelNotifier(emitter, 2),
                    ResultCallback(emitter, 15),
                    '\u0000'
                )
            }

            else -> {
                val emitter = p0 as Emitter
                val context = installer.context
                // The byte literal selects a different overload than the char passed by kind 1.
                return AppUpdateServiceConnection(context, context.packageName, ChannelNotifier(emitter, 3), ResultCallback(emitter, 16), 0.toByte())
            }
        }
    }
}
