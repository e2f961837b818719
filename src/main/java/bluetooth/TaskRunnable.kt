/*
 * For kind 0, runs a blocking accept loop on a BluetoothServer; other kinds do nothing. Each
 * accepted socket becomes a BluetoothConnection with the next id from the server's counter. The
 * connection is then handed to the server's handler as a ServerEventTask.
 */
package bluetooth

import events.ServerEventTask
import java.io.IOException

class TaskRunnable(val kind: Int, val target: Any) : Runnable {

    override fun run() {
        when (this.kind) {
            0 -> {
                val instance = this.target as BluetoothServer
                while (instance.listening) {
                    try {
                        // The loop ends on a null server socket, on an IOException, or once
                        // listening turns false.
                        val socket = instance.serverSocket?.accept() ?: break
                        val id = instance.connectionCounter.getAndIncrement()
                        val address = socket.remoteDevice.address
                        val connection =
                            BluetoothConnection(
                                id,
                                socket,
                                address!!
                            )
                        instance.handler.post(ServerEventTask(instance, connection, id, address, 1))
                    } catch (e: IOException) {
                        break
                    }
                }
            }
        }
    }
}
