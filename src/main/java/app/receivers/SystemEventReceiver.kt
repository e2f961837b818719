/*
 * Forwards Bluetooth bond-state broadcasts to a Flutter event sink as "bonded", "bonding" or
 * "none", optionally limited to one device address. The constructor stores the address and sink,
 * and onReceive casts them back.
 */
package app.receivers

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import io.flutter.plugin.common.EventChannel.EventSink

class SystemEventReceiver : BroadcastReceiver {
    // 0: connectivity sync, 1: package change, 2: bond state change
    // Only kind 2 is kept: kinds 0 and 1 were firebase-messaging's sync-task connectivity receiver and
    // play-services-base's package-change receiver, which those libraries' AARs hold.
    val kind: Int
    var target: Any? = null
    var extra: Any? = null

    /**
     * Always sets kind to 2, so onReceive only ever takes its else branch; a null target lets
     * every device through.
     */
    constructor(target: String?, callback: EventSink) : super() {
        this.kind = 2
        this.target = target
        this.extra = callback
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            else -> {
                val address = target as String?
                if (intent.action == "android.bluetooth.device.action.BOND_STATE_CHANGED") {
                    val device = intent.getParcelableExtra<BluetoothDevice>(
                        "android.bluetooth.device.extra.DEVICE"
                    )
                    // Broadcasts without a device extra are dropped; with a non-null target, only
                    // an exact string match on the device address passes.
                    if (device != null && (address == null || device.address == address)) {
                        // A missing bond-state extra defaults to BOND_NONE, and any value other
                        // than bonded or bonding is reported as "none".
                        val state = intent.getIntExtra(
                            "android.bluetooth.device.extra.BOND_STATE",
                            BluetoothDevice.BOND_NONE
                        )
                        (extra as EventSink).success(when (state) {
                            BluetoothDevice.BOND_BONDED -> "bonded"
                            BluetoothDevice.BOND_BONDING -> "bonding"
                            else -> "none"
                        })
                    }
                }
            }
        }
    }
}
