/*
 * Answers one Flutter method-channel call about the plugin's Bluetooth adapter, chosen by kind:
 * the adapter name, its hardware address, a prompt to enable Bluetooth, stopping discovery, or
 * turning the adapter off. invoke reads the adapter from the shared plugin each time and replies
 * through the stored Result, and every branch returns Unit.INSTANCE as the Function0 value.
 */
package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import kotlin.Unit;
import io.flutter.plugin.common.MethodChannel.Result;
import kotlin.jvm.functions.Function0;

public final class AdapterAction implements Function0 {
    public final int kind;
    public final Result result;
    public final BluetoothPlugin plugin;

    public AdapterAction(Result result, BluetoothPlugin plugin, int kind) {

        this.kind = kind;
        this.result = result;
        this.plugin = plugin;
    }

    public AdapterAction(BluetoothPlugin plugin, Result result, int kind) {

        this.kind = kind;
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        // When the plugin has no adapter, kinds 0 and 1 reply with null and kind 3 still replies
        // with success.
        switch (this.kind) {
            case 0:
                BluetoothAdapter name = plugin.adapter;
                String adapterName = name != null ? name.getName() : null;
                result.success(adapterName);
                return Unit.INSTANCE;

            case 1:
                BluetoothAdapter address = plugin.adapter;
                String macAddress = address != null ? address.getAddress() : null;
                result.success(macAddress);
                return Unit.INSTANCE;

            case 2:
                // This branch does not answer the Result itself; the Result goes to the launcher
                // together with the request.
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // 29572 is the request code the answer to the enable prompt comes back with
                plugin.activityLauncher.startForResult(enableIntent, 29572, result);
                return Unit.INSTANCE;

            case 3:
                BluetoothAdapter discovery = plugin.adapter;
                if (discovery != null) {
                    discovery.cancelDiscovery();
                }
                result.success(null);
                return Unit.INSTANCE;

            default:
                BluetoothAdapter disable = plugin.adapter;
                // Only this branch requires an adapter: getClass() throws NullPointerException
                // when it is null, before disable() runs.
                disable.getClass();
                Boolean disableStatus = disable.disable();
                result.success(disableStatus);
                return Unit.INSTANCE;
        }
    }
}
