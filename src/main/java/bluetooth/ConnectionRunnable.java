/*
 * Both kinds work on one BluetoothConnection and pass anything meant for Flutter to its
 * main-thread handler. The read loop posts each chunk as a ReceiveDataTask. If the stream ends
 * while the connection was not closed locally, it posts a kind 1 runnable. close() posts the same
 * kind 1, and the shared closing flag keeps the report to one.
 */
package bluetooth;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import io.flutter.plugin.common.EventChannel.EventSink;
import incoming.ReceiveDataTask;

// Kind 0 reads the socket until it ends; any other kind reports the disconnect to the listeners.
public final class ConnectionRunnable implements Runnable {
    public final int kind;
    public final BluetoothConnection connection;
    public ConnectionRunnable(BluetoothConnection connection, int kind) {

        this.kind = kind;
        this.connection = connection;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BluetoothConnection connection = this.connection;
                // One 1024-byte buffer is reused for every read.
                byte[] buffer = new byte[1024];
                InputStream readStream;


                try {
                    readStream = connection.socket.getInputStream();
                    readStream.getClass();
                } catch (IOException ignored) {
                    // If the input stream cannot be obtained, the thread ends without posting a
                    // disconnect report.
                    return;
                }


                while (!connection.closed) {
                    int bytesRead;
                    try {
                        bytesRead = readStream.read(buffer);
                        if (bytesRead == -1) {
                            break;
                        } else {
                            // Example: a read of 300 bytes posts a fresh 300-byte array, so later
                            // reads into buffer cannot change data still queued on the handler.
                            byte[] readBuffer = Arrays.copyOf(buffer, bytesRead);
                            connection.handler.post(
                                    new ReceiveDataTask(10, connection, readBuffer)
                            );
                        }
                    } catch (IOException e) {
                        break;
                    }
                }

                // closed true means close() ran and takes care of the report; otherwise
                // compareAndSet lets only the first side post it.
                if (!connection.closed && connection.closing.compareAndSet(false, true)) {
                    connection.handler.post(new ConnectionRunnable(connection, 1));
                    return;
                }
                return;

            default:
                BluetoothConnection conn = this.connection;
                // The error listener gets "disconnected" before the close listener's stream is
                // ended; either listener may be absent.
                EventSink errorListener = conn.errorListener;
                if (errorListener != null) {
                    errorListener.success("disconnected");
                }
                EventSink closeListener = conn.closeListener;
                if (closeListener != null) {
                    closeListener.endOfStream();
                }
        }
    }
}
