/*
 * Turns a BluetoothDevice into the string-keyed map sent over the method channel, with the numeric
 * type and bond-state constants written as words.
 */
package devices;

import android.bluetooth.BluetoothDevice;

import java.util.HashMap;
import java.util.Map;

/** A device as the Dart side sees it: address, name, type, bond state and, when known, rssi. */
public final class DeviceMapper {
    private DeviceMapper() {
    }

    public static Map<String, Object> toMap(BluetoothDevice device, Short rssi) {
        Map<String, Object> map = new HashMap<>();
        map.put("address", device.getAddress());
        // A device with no known name keeps a null value under this key.
        map.put("name", device.getName());
        map.put("type", type(device.getType()));
        map.put("bondState", bondState(device.getBondState()));
        // Rssi is only known from discovery; otherwise the key is left out rather than set to
        // null.
        if (rssi != null) {
            map.put("rssi", rssi.intValue());
        }
        return map;
    }

    private static String type(int type) {
        switch (type) {
            case BluetoothDevice.DEVICE_TYPE_CLASSIC:
                return "classic";
            case BluetoothDevice.DEVICE_TYPE_LE:
                return "le";
            case BluetoothDevice.DEVICE_TYPE_DUAL:
                return "dual";
            // Any other code, including DEVICE_TYPE_UNKNOWN, becomes "unknown".
            default:
                return "unknown";
        }
    }

    // The same words as the bond-state stream.
    private static String bondState(int state) {
        switch (state) {
            case BluetoothDevice.BOND_BONDED:
                return "bonded";
            case BluetoothDevice.BOND_BONDING:
                return "bonding";
            // BOND_NONE and any unrecognized state both read as "none".
            default:
                return "none";
        }
    }
}
