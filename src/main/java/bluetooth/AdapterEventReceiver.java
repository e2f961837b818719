/*
 * Turns Bluetooth adapter broadcasts into values on a Flutter event sink, and kind decides which
 * actions count. Kind 0 sends the state as a name, and kind 1 sends true when discovery starts and
 * false when it finishes. Any other kind sends one map per found device, built by
 * DeviceMapper.toMap. Actions a kind does not expect send nothing.
 */
package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import devices.DeviceMapper;
import io.flutter.plugin.common.EventChannel.EventSink;

/**
 * Forwards adapter broadcasts to a stream's sink: kind 0 the adapter state, 1 whether discovery
 * runs, 2 each found device.
 */
public final class AdapterEventReceiver extends BroadcastReceiver {
    public final EventSink sink;
    public final int kind;

    public AdapterEventReceiver(EventSink sink, int kind) {
        this.sink = sink;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (kind) {
            case 0:
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    // A missing extra reads as -1, so it reports "unknown" like any state not
                    // listed here.
                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
                        case BluetoothAdapter.STATE_OFF:
                            sink.success("off");
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            sink.success("turningOn");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            sink.success("on");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            sink.success("turningOff");
                            break;
                        default:
                            sink.success("unknown");
                    }
                }
                // Returns rather than breaks, so kind 0 never falls into the discovery case.
                return;
            case 1:
                if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                    sink.success(true);
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    sink.success(false);
                }
                return;
            // Every kind other than 0 and 1 lands here.
            default:
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // A found broadcast without a device sends nothing.
                    if (device != null) {
                        // Boxed, so an intent without an RSSI extra hands the mapper null instead
                        // of a number.
                        Short rssi = intent.hasExtra(BluetoothDevice.EXTRA_RSSI)
                                ? intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE) : null;
                        sink.success(DeviceMapper.toMap(device, rssi));
                    }
                }
        }
    }
}
