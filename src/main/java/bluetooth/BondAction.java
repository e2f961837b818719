/*
 * Pairs with or unbonds from a remote device by address and answers a Flutter Result. Kind 0 calls
 * createBond and replies with its boolean. Any other kind calls removeBond by reflection and
 * replies with its boolean, or with an "unsupported" error carrying feature and platform details
 * if that call fails. Both kinds look up the device through the plugin's current adapter.
 */
package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import io.flutter.plugin.common.MethodChannel.Result;
import kotlin.jvm.functions.Function0;

public final class BondAction implements Function0 {
    public final int kind;
    public final BluetoothPlugin plugin;
    public final String address;
    public final Result result;
    public BondAction(BluetoothPlugin plugin, String address, Result result, int kind) {

        this.kind = kind;
        this.plugin = plugin;
        this.address = address;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                BluetoothAdapter adapter = this.plugin.adapter;
                // The device is null only when the plugin has no adapter; the reply is then the
                // "invalidAddress" error naming the address.
                BluetoothDevice device = adapter != null ? adapter.getRemoteDevice(this.address) : null;
                Result pairResult = this.result;
                if (device == null) {
                    pairResult.error("invalidAddress", "Device not found: ".concat(this.address), null);
                } else {
                    // createBond's boolean is sent as is; the bonding outcome itself is not waited
                    // for here.
                    pairResult.success(device.createBond());
                }

                return Unit.INSTANCE;

            default:
                BluetoothAdapter unbondAdapter = this.plugin.adapter;
                BluetoothDevice unbondDevice = unbondAdapter != null ? unbondAdapter.getRemoteDevice(this.address) : null;
                Result unbondResult = this.result;
                if (unbondDevice == null) {
                    unbondResult.error("invalidAddress", "Device not found: ".concat(this.address), null);
                } else {
                    try {
                        // removeBond is not public API, so it is reached through reflection
                        java.lang.reflect.Method removeBondMethod = unbondDevice.getClass().getMethod("removeBond", new Class[0]);
                        Object removeBondResult = removeBondMethod.invoke(unbondDevice, new Object[0]);
                        // A null return throws NullPointerException here and ends in the catch
                        // below as "unsupported".
                        removeBondResult.getClass();
                        // The cast unboxes a Boolean; a value of another type throws
                        // ClassCastException, which is caught below as well.
                        unbondResult.success(Boolean.valueOf((boolean) removeBondResult));

                    } catch (Exception reflectionException) {
                        // Any failure, including NoSuchMethodException or an exception thrown
                        // inside removeBond, becomes this error with details {feature:
                        // unbondDevice, platform: Android}.
                        unbondResult.error("unsupported", "Unbond not available: " + reflectionException.getMessage(), MapsKt.mapOf(
                                new Pair("feature", "unbondDevice"),
                                new Pair("platform", "Android")
                        ));
                    }
                }

                return Unit.INSTANCE;
        }
    }
}
