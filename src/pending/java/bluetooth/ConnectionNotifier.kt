package bluetooth

class ConnectionNotifier(
    val plugin: BluetoothPlugin,
    val connectionId: Int,
    val connection: BluetoothConnection,
    val result: jb.j,
    val address: String,
) : Runnable {
    override fun run() {
        // Each connection gets two channels, keyed by its id.
        kb.i_2(plugin.messenger, "flutter_classic_bluetooth/connection/$connectionId")
            .b0(connection.sender)

        kb.i_2(
            plugin.messenger,
            "flutter_classic_bluetooth/connection_state/$connectionId"
        )
            .b0(connection.receiver)

        // The result is sent only after both channels have handlers, so the id and address reach
        // Dart with streams ready.
        result.success(
            mapOf(
                Pair("id", connectionId),
                Pair("address", address)
            )
        )
    }
}
