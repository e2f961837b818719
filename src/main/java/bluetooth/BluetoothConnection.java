/*
 * Holds one open Bluetooth socket, together with a main-thread handler and the flags used to write
 * to it and shut it down. close() and the read loop in ConnectionRunnable share the closing flag,
 * so whichever side ends first posts the "disconnected" report to the main thread, and it is
 * posted at most once. Writes go straight to the socket's output stream and are flushed after each
 * call.
 */
package bluetooth;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import io.flutter.plugin.common.EventChannel.EventSink;
import receiving.ReceiverTask;
import sending.SenderTask;

public final class BluetoothConnection {
    public final int connectionId;

    public final BluetoothSocket socket;

    public final String name;

    public final Handler handler;

    public final AtomicBoolean closing;

    /**
     * volatile so the reading thread sees close() at once and leaves its loop.
     */
    public volatile boolean closed;

    public Thread readThread;

    public EventSink errorListener;


    public EventSink closeListener;
    public final SenderTask sender;

    public final ReceiverTask receiver;
    public BluetoothConnection(int connectionId, BluetoothSocket socket, String name) {
        this.connectionId = connectionId;
        this.socket = socket;
        this.name = name;
        this.handler = new Handler(Looper.getMainLooper());
        this.closing = new AtomicBoolean(false);
        this.sender = new SenderTask(20, this);
        this.receiver = new ReceiverTask(16, this);
    }

    public final void close() {
        // Set before the socket closes, so the read loop, woken by its failing read, finds closed
        // true and skips its own report.
        this.closed = true;
        if (closing.compareAndSet(false, true)) {

            this.handler.post(new ConnectionRunnable(this, 1));
        }

        try {
            // A failure while closing is ignored, and shutdown still goes on to the read thread.
            socket.close();
        } catch (IOException e) {
        }

        Thread thread = this.readThread;
        if (thread != null) {

            thread.interrupt();
        }
        // Cleared so that a repeated close() does not interrupt the thread again.
        this.readThread = null;
    }

    public final void write(byte[] bytes) throws IOException {
        try {
            OutputStream stream = socket.getOutputStream();
            stream.getClass();
            stream.write(bytes);
            OutputStream flushStream = socket.getOutputStream();
            flushStream.getClass();
            flushStream.flush();
        } catch (IOException e) {

            // Example: a failure on connection 3 surfaces as "Failed to write to connection 3: "
            // followed by the original message.
            throw new IOException("Failed to write to connection " + connectionId + ": " + e.getMessage());
        }
    }

}
