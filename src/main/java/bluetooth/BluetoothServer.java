/*
 * Opens an RFCOMM listening socket for a service UUID and starts a background thread for it.
 * start() picks the secure or insecure listen call from the secure flag and stores the socket. It
 * then sets listening, and only after that launches a thread that runs TaskRunnable kind 0 with
 * this server. The connection counter and registrar come from the caller and are only stored here.
 */
package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import io.flutter.plugin.common.EventChannel.EventSink;
import kotlin.jvm.functions.Function1;
import starting.StartTask;

public final class BluetoothServer {

    public final BluetoothAdapter adapter;

    public final String uuid;

    public final String serviceName;

    public final boolean secure;

    /**
     * Supplied by the caller rather than created here.
     */
    public final AtomicInteger connectionCounter;

    public final Function1 registrar;

    public final Handler handler;

    public BluetoothServerSocket serverSocket;

    public Thread acceptThread;

    public EventSink listener;

    public volatile boolean listening;

    public final StartTask startTask;
    public BluetoothServer(BluetoothAdapter adapter, String uuid, String serviceName, boolean secure, AtomicInteger connectionCounter, Function1 registrar) {

        this.adapter = adapter;
        this.uuid = uuid;
        this.serviceName = serviceName;
        this.secure = secure;
        this.connectionCounter = connectionCounter;
        this.registrar = registrar;

        this.handler = new Handler(Looper.getMainLooper());
        this.startTask = new StartTask(20, this);
    }

    public final void start() throws IOException {
        BluetoothServerSocket socket;
        // UUID.fromString throws IllegalArgumentException for a malformed string, before any
        // socket is opened.
        UUID rawUUid = UUID.fromString(uuid);

        if (secure) {
            socket = adapter.listenUsingRfcommWithServiceRecord(serviceName, rawUUid);
        } else {
            socket = adapter.listenUsingInsecureRfcommWithServiceRecord(serviceName, rawUUid);
        }

        this.serverSocket = socket;
        // Set before the thread starts, so the thread sees listening as true from its first step.
        this.listening = true;

        Thread thread = new Thread(new TaskRunnable(
                0, this));

        // Daemon, so this thread does not keep the JVM from exiting.
        thread.setDaemon(true);
        // Names look like "bt-server-57", built from the new thread's id.
        thread.setName("bt-server-" + thread.getId());

        thread.start();
        this.acceptThread = thread;
    }
}
