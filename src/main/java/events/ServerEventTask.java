/*
 * Sets up one accepted Bluetooth connection on the main looper, in a fixed order: the server's
 * registrar gets the connection first, then the listener hears of it, and only then does reading
 * begin.
 */
package events;

import java.util.HashMap;
import java.util.Map;

import bluetooth.BluetoothConnection;
import bluetooth.BluetoothServer;
import bluetooth.ConnectionRunnable;
import io.flutter.plugin.common.EventChannel.EventSink;

/**
 * Runs on the main looper for each connection a server accepted: registers the connection and its
 * channels, tells the server's listener its id and address, then starts reading.
 */
public final class ServerEventTask implements Runnable {
    public final BluetoothServer server;
    public final BluetoothConnection connection;
    public final int connectionId;
    public final String address;
    public final int kind;

    public ServerEventTask(BluetoothServer server, BluetoothConnection connection, int connectionId, String address, int kind) {
        this.server = server;
        this.connection = connection;
        this.connectionId = connectionId;
        this.address = address;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The registrar runs before any event names the connection and before any data can arrive
        // on it.
        server.registrar.invoke(connection);
        EventSink listener = server.listener;
        // With no listener set, no event is sent, but the connection is still registered and its
        // read thread still starts.
        if (listener != null) {
            Map<String, Object> event = new HashMap<>();
            event.put("id", connectionId);
            event.put("address", address);
            listener.success(event);
        }
        // Reading runs off the main thread. As a daemon it does not keep the process alive, and
        // its name carries the id, e.g. bt-read-3 for connection 3.
        Thread readThread = new Thread(new ConnectionRunnable(connection, 0));
        readThread.setDaemon(true);
        readThread.setName("bt-read-" + connectionId);
        // The thread is stored on the connection before it starts, so the connection holds it from
        // its first read.
        connection.readThread = readThread;
        readThread.start();
    }
}
