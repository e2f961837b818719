/*
 * Starts a connection attempt off the calling thread: invoke launches a daemon thread named
 * "bt-connect" that runs ConnectTask with the plugin, UUID, address, secure flag and Result, then
 * returns at once.
 */
package bluetooth;

import kotlin.Unit;
import connecting.ConnectTask;
import io.flutter.plugin.common.MethodChannel.Result;
import kotlin.jvm.functions.Function0;

public final class ConnectAction implements Function0 {
    public final BluetoothPlugin plugin;
    public final String uuid;
    public final String address;
    public final boolean secure;
    public final Result result;

    public ConnectAction(BluetoothPlugin plugin, String uuid, String address, boolean secure, Result result) {

        this.plugin = plugin;
        this.uuid = uuid;
        this.address = address;
        this.secure = secure;
        this.result = result;
    }

    @Override
    public final Object invoke() {

        // The Result is not answered here; it goes to ConnectTask with the other arguments.
        Thread connectThread = new Thread(new ConnectTask(
                plugin, uuid, address, secure, result, 1

        ));
        connectThread.setDaemon(true);
        connectThread.setName("bt-connect");
        connectThread.start();
        return Unit.INSTANCE;
    }
}
