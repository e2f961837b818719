/*
 * Once run, attaches two event channels named after the connection id, one streaming the
 * connection's sender and one its receiver, then answers the pending method-channel result with
 * the id and address.
 */
package bluetooth

import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

class ConnectionNotifier(
    val plugin: BluetoothPlugin,
    val connectionId: Int,
    val connection: BluetoothConnection,
    val result: MethodChannel.Result,
    val address: String,
) : Runnable {
    override fun run() {
        EventChannel(plugin.messenger, "flutter_classic_bluetooth/connection/$connectionId")
            .setStreamHandler(connection.sender)

        EventChannel(
            plugin.messenger,
            "flutter_classic_bluetooth/connection_state/$connectionId"
        )
            .setStreamHandler(connection.receiver)

        // The result is sent only after both channels have handlers, so either channel name the
        // caller builds from the returned id already has a handler.
        result.success(
            mapOf(
                Pair("id", connectionId),
                Pair("address", address)
            )
        )
    }
}
