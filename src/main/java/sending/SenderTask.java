package sending;

import bluetooth.BluetoothConnection;
import io.flutter.plugin.common.EventChannel;

/** Stream handler of a connection's data channel: its sink gets the bytes read, then the end. */
public final class SenderTask implements EventChannel.StreamHandler {
    public final int kind;
    public final BluetoothConnection connection;

    public SenderTask(int kind, BluetoothConnection connection) {
        this.kind = kind;
        this.connection = connection;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        connection.closeListener = events;
    }

    @Override
    public void onCancel(Object arguments) {
        connection.closeListener = null;
    }
}
