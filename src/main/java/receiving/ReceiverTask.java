/*
 * Gives the event channel's sink to the connection when Dart starts listening and takes it back on
 * cancel, so the connection holds a sink only between those two calls.
 */
package receiving;

import bluetooth.BluetoothConnection;
import io.flutter.plugin.common.EventChannel;

/** Stream handler of a connection's state channel: its sink hears "disconnected". */
public final class ReceiverTask implements EventChannel.StreamHandler {
    /**
     * Stored by the constructor but not read here.
     */
    public final int kind;
    public final BluetoothConnection connection;

    public ReceiverTask(int kind, BluetoothConnection connection) {
        this.kind = kind;
        this.connection = connection;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        connection.errorListener = events;
    }

    @Override
    public void onCancel(Object arguments) {
        connection.errorListener = null;
    }
}
