/*
 * When invoked, starts a Bluetooth server. It takes a new id from the plugin's shared counter,
 * builds the server, and exposes the server's start task on an event channel named after that id.
 * It then records the server in the plugin's map, starts it, and answers the method-channel result
 * with the id. An IOException along that path becomes a connectionFailed error instead. Either
 * way, it returns Unit.
 */
package bluetooth

import android.bluetooth.BluetoothAdapter
import callbacks.ActivityResultRegistrar
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import java.io.IOException
import java.util.Collections

class ServerStarter(
    val plugin: BluetoothPlugin,
    val adapter: BluetoothAdapter,
    val serverName: String,
    val uuid: String,
    val secure: Boolean,
    val result: MethodChannel.Result,
) : () -> Any? {
    override fun invoke(): Any? {
        try {
            // Take the next server id
            val id = plugin.serverIdCounter.getAndIncrement()

            // The server gets the plugin's own counter object, not a copy, so ids it takes advance
            // the plugin's count.
            val serverRef = plugin.connectionCounter
            val callback = ActivityResultRegistrar(5, plugin)

            val server =
                BluetoothServer(
                    adapter,
                    uuid,
                    serverName,
                    secure,
                    serverRef,
                    callback
                )

            // Expose the server's events on a channel of its own
            EventChannel(plugin.messenger, "flutter_classic_bluetooth/server/$id")
                .setStreamHandler(server.startTask)

            // The shared server map is locked while writing, and the entry exists before start()
            // runs.
            synchronized(plugin.servers) {
                plugin.servers.put(id, server)
            }

            server.start()
            result.success(Collections.singletonMap("id", id))
        } catch (e: IOException) {
            result.error("connectionFailed", "Failed to start server: ${e.message}", null)
        }
        return Unit
    }
}
