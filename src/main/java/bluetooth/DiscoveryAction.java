/*
 * Handles two adapter requests from Flutter, chosen by kind. Kind 0 answers with the bonded
 * devices, leaving out LE-only ones and turning each one into a map through DeviceMapper.toMap
 * with a null second argument. Any other kind restarts device discovery and answers null or a
 * "discoveryFailed" error. The adapter passed in must not be null.
 */
package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import devices.DeviceMapper;
import io.flutter.plugin.common.MethodChannel.Result;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DiscoveryAction implements Function0 {
    public final int kind;
    public final BluetoothAdapter adapter;
    public final Result result;
    public DiscoveryAction(BluetoothAdapter adapter, Result result, int kind) {

        this.kind = kind;
        this.adapter = adapter;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                Iterable bondedDevices = adapter.getBondedDevices();
                Object result;

                // When the bonded set is null, the answer is emptyList() instead of a list.
                if (bondedDevices != null) {
                    // Two passes: the first keeps the devices that are not LE-only, and the second
                    // converts the kept ones in order.
                    List filteredDevices = new ArrayList();
                    Iterator iterator = bondedDevices.iterator();
                    while (iterator.hasNext()) {
                        Object filteredElement = iterator.next();
                        BluetoothDevice deviceType = ((BluetoothDevice) filteredElement);
                        // type 2 is a Bluetooth LE-only device
                        if (deviceType.getType() != 2) {
                            filteredDevices.add(filteredElement);
                        }
                    }
                    // The filtered list is a Collection, so its size sets the capacity; the 10
                    // would apply only to a non-collection.
                    ArrayList<Object> mappedDevices = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(filteredDevices, 10));
                    // map device
                    int size = filteredDevices.size();
                    int index = 0;
                    // Example: three bonded devices, one of them LE-only, leave two entries, so
                    // this loop runs twice and the reply is a list of two maps.
                    while (index < size) {
                        android.bluetooth.BluetoothDevice device = (BluetoothDevice) filteredDevices.get(index++);

                        // A null element throws NullPointerException here before it reaches the
                        // mapper.
                        device.getClass();

                        mappedDevices.add(DeviceMapper.toMap(device, null));
                    }
                    result = mappedDevices;
                } else {
                    result = CollectionsKt.emptyList();
                }
                this.result.success(result);

                return Unit.INSTANCE;

            default:
                BluetoothAdapter discoveryAdapter = this.adapter;
                // A running scan is cancelled first, so each call starts discovery anew rather
                // than joining the current scan.
                if (discoveryAdapter.isDiscovering()) {
                    discoveryAdapter.cancelDiscovery();
                }
                // startDiscovery returns false when the scan does not start, and that is reported
                // as the "discoveryFailed" error rather than as an exception.
                boolean started = discoveryAdapter.startDiscovery();

                Result resultCallback = this.result;
                if (started) {
                    resultCallback.success(null);
                } else {
                    resultCallback.error("discoveryFailed", "Failed to start discovery", null);
                }

                return Unit.INSTANCE;
        }
    }
}
