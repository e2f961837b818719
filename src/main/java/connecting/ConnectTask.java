/*
 * Runs on a worker thread. It opens an RFCOMM socket, registers it under a fresh id in the
 * plugin's connection map, starts a daemon reader thread on it, and then answers the Dart call on
 * the main looper. A failure before the connect succeeds closes the half-made socket and reports
 * "connectionFailed", so an id, a map entry and a reader exist only for a connected socket.
 */
package connecting;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.UUID;

import bluetooth.BluetoothConnection;
import bluetooth.BluetoothPlugin;
import bluetooth.ConnectionNotifier;
import bluetooth.ConnectionRunnable;
import io.flutter.plugin.common.MethodChannel.Result;

/**
 * Opens an RFCOMM connection to the device at address on the connect thread; the call is answered
 * on the main looper, by ConnectionNotifier once connected, or with "connectionFailed".
 */
public final class ConnectTask implements Runnable {
    public final BluetoothPlugin plugin;
    public final String uuid;
    public final String address;
    public final boolean secure;
    public final Result result;
    public final int kind;

    public ConnectTask(BluetoothPlugin plugin, String uuid, String address, boolean secure, Result result, int kind) {
        this.plugin = plugin;
        this.uuid = uuid;
        this.address = address;
        this.secure = secure;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Flutter results must be answered on the platform thread, so both outcomes are posted to
        // the main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        BluetoothSocket socket = null;
        try {
            BluetoothDevice device = plugin.adapter.getRemoteDevice(address);
            UUID service = UUID.fromString(uuid);
            // Secure selects an authenticated, encrypted socket; otherwise an unauthenticated one
            // is opened for the same service UUID.
            socket = secure ? device.createRfcommSocketToServiceRecord(service)
                    : device.createInsecureRfcommSocketToServiceRecord(service);
            // A running discovery slows the connection down.
            plugin.adapter.cancelDiscovery();
            socket.connect();
        } catch (IOException | RuntimeException e) {
            // The socket is still null when the address or UUID string was rejected before a
            // socket was made.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            handler.post(() -> result.error("connectionFailed", "Failed to connect to " + address + ": " + e.getMessage(), null));
            return;
        }
        // The id is taken only after a successful connect, so failed attempts use up no ids.
        int id = plugin.connectionCounter.getAndIncrement();
        BluetoothConnection connection = new BluetoothConnection(id, socket, address);
        plugin.connections.put(id, connection);
        Thread readThread = new Thread(new ConnectionRunnable(connection, 0));
        readThread.setDaemon(true);
        readThread.setName("bt-read-" + id);
        connection.readThread = readThread;
        readThread.start();
        // Posted last, so the connection is in the map and its reader is running before the Dart
        // side learns its id.
        handler.post(new ConnectionNotifier(plugin, id, connection, result, address));
    }
}
