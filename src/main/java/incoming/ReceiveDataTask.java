package incoming;

import bluetooth.BluetoothConnection;
import io.flutter.plugin.common.EventChannel.EventSink;

/** Runs on the main looper: hands one chunk read from the socket to the connection's data sink. */
public final class ReceiveDataTask implements Runnable {
    public final int kind;
    public final BluetoothConnection connection;
    public final byte[] data;

    public ReceiveDataTask(int kind, BluetoothConnection connection, byte[] data) {
        this.kind = kind;
        this.connection = connection;
        this.data = data;
    }

    @Override
    public void run() {
        EventSink sink = connection.closeListener;
        if (sink != null) {
            sink.success(data);
        }
    }
}
