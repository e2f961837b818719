/*
 * Serves one Bluetooth event stream per instance, chosen by kind when it is built. onListen
 * registers a broadcast receiver on the stored context and keeps it in secondary. For kinds 26 to
 * 28 it also sends the current value at once, read from the system Bluetooth adapter, so a
 * listener does not wait for the first broadcast. onCancel unregisters that receiver and clears
 * secondary. This means onCancel does nothing unless onListen ran first.
 */
package app.player

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import app.receivers.SystemEventReceiver
import bluetooth.AdapterEventReceiver
import io.flutter.plugin.common.EventChannel

/**
 * The Bluetooth plugin's four event streams, which the release build merged into [MultiRoleHandler]
 * as its kinds 26-29: adapter state, bond state of a device, discovery state and found devices.
 * [primary] holds the context, [secondary] the registered receiver while a stream is listened to.
 */
class BluetoothStreamHandler : EventChannel.StreamHandler {

    /**
     * Chooses the branch in both onListen and onCancel; any value other than 26, 27 or 28 takes
     * the found-devices branch.
     */
    @JvmField
    val kind: Int

    @JvmField
    var primary: Any? = null

    /**
     * Null while no stream is listened to. onCancel skips unregistering when it is null, so a
     * cancel without a listen is harmless.
     */
    @JvmField
    var secondary: Any? = null

    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            26 -> primary = context
            27 -> primary = context
            28 -> primary = context
            29 -> primary = context
        }
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
        when (kind) {
            26 -> {
                // The receiver is registered before the current state is read, so a change that
                // happens between the two steps still reaches the stream.
                val receiver = AdapterEventReceiver(events, 0)
                secondary = receiver
                val context = primary as Context
                ContextCompat.registerReceiver(context, receiver, IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"), ContextCompat.RECEIVER_EXPORTED)
                // A missing Bluetooth manager or a null adapter both report "unsupported".
                val manager = context.getSystemService("bluetooth") as? BluetoothManager
                val adapter = manager?.adapter
                // For example, adapter.state 12 sends "on", and any value outside 10 to 13 sends
                // "unknown".
                val state = if (adapter == null) {
                    "unsupported"
                } else {
                    when (adapter.state) {
                        10 -> "off"
                        11 -> "turningOn"
                        12 -> "on"
                        13 -> "turningOff"
                        else -> "unknown"
                    }
                }
                events.success(state)
            }
            27 -> {
                val context = primary as Context
                // If there is no String "address" argument, address is null. The receiver is still
                // registered, but no initial bond state is sent.
                val map = arguments as? Map<*, *>
                val address = map?.get("address") as? String
                val receiver = SystemEventReceiver(address, events)
                secondary = receiver
                ContextCompat.registerReceiver(context, receiver, IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED"), ContextCompat.RECEIVER_EXPORTED)
                if (address != null) {
                    // getRemoteDevice throws IllegalArgumentException for a malformed address,
                    // which the first catch absorbs.
                    try {
                        val manager = context.getSystemService("bluetooth") as? BluetoothManager
                        val adapter = manager?.adapter
                        val device = adapter?.getRemoteDevice(address)
                        if (device != null) {
                            // Bond state 11 gives "bonding" and 12 gives "bonded"; every other
                            // value, including 10, gives "none".
                            val state = when (device.bondState) {
                                11 -> "bonding"
                                12 -> "bonded"
                                else -> "none"
                            }
                            events.success(state)
                        }
                    } catch (e: IllegalArgumentException) {
                        // invalid address: no initial state is sent
                    } catch (e: SecurityException) {
                        // missing permission: no initial state is sent
                    }
                }
            }
            28 -> {
                // The receiver is stored first and read back from secondary below for
                // registration.
                secondary = AdapterEventReceiver(events, 1)
                val filter = IntentFilter()
                filter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED")
                filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED")
                val context = primary as Context
                val receiver = secondary as AdapterEventReceiver
                ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
                // Stays false when the manager or adapter is null, or when the permission check
                // throws.
                var discovering = false
                try {
                    val manager = context.getSystemService("bluetooth") as? BluetoothManager
                    if (manager != null) {
                        val adapter = manager.adapter
                        if (adapter != null && adapter.isDiscovering) {
                            discovering = true
                        }
                    }
                } catch (e: SecurityException) {
                    // missing permission: reported as not discovering
                }
                // Unlike kinds 26 and 27, this stream's initial value is a Boolean, not a String.
                events.success(discovering)
            }
            else -> {
                // Found devices have no current value to read, so this stream only forwards
                // broadcasts.
                val receiver = AdapterEventReceiver(events, 2)
                secondary = receiver
                ContextCompat.registerReceiver(primary as Context, receiver, IntentFilter("android.bluetooth.device.action.FOUND"), ContextCompat.RECEIVER_EXPORTED)
            }
        }
    }

    override fun onCancel(arguments: Any?) {
        when (kind) {
            26 -> {
                val receiver = secondary as AdapterEventReceiver?
                if (receiver != null) {
                    (primary as Context).unregisterReceiver(receiver)
                }
                // Clearing the field stops a repeated onCancel from unregistering the same
                // receiver twice.
                secondary = null
            }
            27 -> {
                val receiver = secondary as SystemEventReceiver?
                if (receiver != null) {
                    (primary as Context).unregisterReceiver(receiver)
                }
                secondary = null
            }
            28 -> {
                val receiver = secondary as AdapterEventReceiver?
                if (receiver != null) {
                    (primary as Context).unregisterReceiver(receiver)
                }
                secondary = null
            }
            else -> {
                val receiver = secondary as AdapterEventReceiver?
                if (receiver != null) {
                    // Only this branch absorbs a failing unregisterReceiver, which throws
                    // IllegalArgumentException for a receiver that is not registered. In the other
                    // branches that error reaches the caller.
                    try {
                        (primary as Context).unregisterReceiver(receiver)
                    } catch (e: Throwable) {
                        // receiver may already be unregistered
                    }
                }
                secondary = null
            }
        }
    }
}
