package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import bc.l_2;
import cc.m_2;
import cc.t_2;
import devices.DeviceMapper;
import jb.j;
import oc.a_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Kind 0 answers with the bonded devices as maps; any other kind restarts discovery and reports
 * whether it began.
 */
public final class DiscoveryAction implements a_2 {
    public final int kind;
    public final BluetoothAdapter adapter;
    public final j result;
    public DiscoveryAction(BluetoothAdapter adapter, j result, int kind) {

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

                // When the bonded set is null, the answer is t_2.a instead of a list.
                if (bondedDevices != null) {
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
                    ArrayList<Object> mappedDevices = new ArrayList<>(m_2.T(filteredDevices, 10));
                    // map device
                    int size = filteredDevices.size();
                    int index = 0;
                    while (index < size) {
                        android.bluetooth.BluetoothDevice device = (BluetoothDevice) filteredDevices.get(index++);

                        device.getClass();

                        mappedDevices.add(DeviceMapper.toMap(device, null));
                    }
                    result = mappedDevices;
                } else {
                    result = t_2.a;
                }
                this.result.success(result);

                return l_2.a;

            default:
                BluetoothAdapter discoveryAdapter = this.adapter;
                // A discovery already in progress is cancelled first, so startDiscovery() begins a
                // fresh scan.
                if (discoveryAdapter.isDiscovering()) {
                    discoveryAdapter.cancelDiscovery();
                }
                boolean started = discoveryAdapter.startDiscovery();

                j resultCallback = this.result;
                // success only means the scan started; found devices are not part of this answer.
                if (started) {
                    resultCallback.success(null);
                } else {
                    // A false return from startDiscovery() is reported as the error code
                    // "discoveryFailed".
                    resultCallback.b("discoveryFailed", "Failed to start discovery", null);
                }

                return l_2.a;
        }
    }
}
