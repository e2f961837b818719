package app.receivers

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import app.player.MultiRoleHandler
import com.google.firebase.messaging.FirebaseMessaging
import io.flutter.plugin.common.EventChannel.EventSink

/**
 * One receiver serves three roles chosen by the constructor; kind never changes after
 * construction.
 */
class SystemEventReceiver : BroadcastReceiver {
    // 0: connectivity sync, 1: package change, 2: bond state change
    val kind: Int
    /**
     * What target and extra hold depends on kind: task and registering context, handler, or
     * address and callback.
     */
    var target: Any? = null
    var extra: Any? = null

    constructor(target: String?, callback: EventSink) : super() {
        this.kind = 2
        this.target = target
        this.extra = callback
    }

    fun registerConnectivityListener() {
        // Level 3 is Log.DEBUG, so these messages appear only when debug logging is enabled for
        // this tag.
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Connectivity change received registered")
        }
        val filter: IntentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        val task = target as MessagingSyncTask?
        if (task != null) {
            val context: Context = task.messaging.b
            // The registering context is kept so onReceive can unregister from the same context.
            this.extra = context
            context.registerReceiver(this, filter)
            return
        }
        return
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            0 -> {
                val task = target as MessagingSyncTask?
                if (task != null && task.isConnected()) {
                    if (Log.isLoggable("FirebaseMessaging", 3)) {
                        Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.")
                    }
                    FirebaseMessaging.c(target as MessagingSyncTask, 0L)

                    val registeredContext = extra as Context?
                    if (registeredContext != null) {
                        registeredContext.unregisterReceiver(this)
                    }
                    // Clearing target makes any later broadcast to this instance a no-op, so the
                    // sync starts once per registration.
                    target = null
                }
            }
            1 -> {
                val data = intent.data
                if ("com.google.android.gms" == data?.schemeSpecificPart) {
                    (target as MultiRoleHandler).secondary
                    throw NullPointerException()
                }
            }
            else -> {
                val address = target as String?
                if (intent.action == "android.bluetooth.device.action.BOND_STATE_CHANGED") {
                    val device = intent.getParcelableExtra<BluetoothDevice>(
                        "android.bluetooth.device.extra.DEVICE"
                    )
                    // A null address matches every device's bond change.
                    if (device != null && (address == null || device.address == address)) {
                        // A missing state extra falls back to BOND_NONE and is reported as "none".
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

    constructor(manager: MultiRoleHandler) : super() {
        this.kind = 1
        this.target = manager
    }

    constructor() : super() {
        this.kind = 0
        this.target = null
        this.extra = null
    }
}
