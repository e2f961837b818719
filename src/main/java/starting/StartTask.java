package starting;

import bluetooth.BluetoothServer;
import io.flutter.plugin.common.EventChannel;

/** Stream handler of a server's channel: its sink gets each accepted connection's id and address. */
public final class StartTask implements EventChannel.StreamHandler {
    public final int kind;
    public final BluetoothServer server;

    public StartTask(int kind, BluetoothServer server) {
        this.kind = kind;
        this.server = server;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        server.listener = events;
    }

    @Override
    public void onCancel(Object arguments) {
        server.listener = null;
    }
}
