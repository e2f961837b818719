package app.hknmtta.obdscan

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothServerSocket
import android.bluetooth.BluetoothSocket
import android.content.Intent
import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.util.UUID
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowBluetoothDevice

/**
 * The system's Bluetooth adapter in a run (DevicePart's): Robolectric's adapter with the system's
 * broadcasts. Turning it on or off goes through the turning state; a discovery finds the devices in
 * range one after the other and ends after a short scan; the app's listening servers are known, so
 * that a device in range can connect to one.
 */
@Implements(BluetoothAdapter::class)
class SystemBluetoothAdapter : ShadowBluetoothAdapter() {
    @RealObject
    private lateinit var adapter: BluetoothAdapter

    /** Counts the discoveries, so that a finished one's pending finds and end are dropped. */
    @Volatile
    private var scan = 0

    /** The app's server sockets, newest last. */
    val servers = ArrayList<BluetoothServerSocket>()

    @Implementation
    override fun enable(): Boolean {
        turn(BluetoothAdapter.STATE_TURNING_ON, BluetoothAdapter.STATE_ON)
        return true
    }

    @Implementation
    override fun disable(): Boolean {
        cancelDiscovery()
        turn(BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF)
        return true
    }

    private fun turn(through: Int, to: Int) {
        if (state == to) return
        for (next in intArrayOf(through, to)) {
            val previous = state
            setState(next)
            broadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, next).putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, previous))
        }
    }

    @Implementation
    override fun startDiscovery(): Boolean {
        if (!isEnabled) return false
        cancelDiscovery()
        super.startDiscovery()
        val run = ++scan
        broadcast(Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED))
        DevicePart.inRange.forEachIndexed { i, obd ->
            main.postDelayed({
                if (scan == run) broadcast(Intent(BluetoothDevice.ACTION_FOUND)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(obd.address))
                    .putExtra(BluetoothDevice.EXTRA_NAME, obd.name).putExtra(BluetoothDevice.EXTRA_RSSI, obd.rssi))
            }, FOUND_EVERY_MILLIS * (i + 1))
        }
        main.postDelayed({ if (scan == run) cancelDiscovery() }, SCAN_MILLIS)
        return true
    }

    @Implementation
    override fun cancelDiscovery(): Boolean {
        if (isDiscovering) {
            super.cancelDiscovery()
            scan++
            broadcast(Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))
        }
        return true
    }

    @Implementation
    override fun listenUsingRfcommWithServiceRecord(name: String?, uuid: UUID?): BluetoothServerSocket =
        listening(super.listenUsingRfcommWithServiceRecord(name, uuid))

    @Implementation
    override fun listenUsingInsecureRfcommWithServiceRecord(name: String?, uuid: UUID?): BluetoothServerSocket =
        listening(super.listenUsingInsecureRfcommWithServiceRecord(name, uuid))

    private fun listening(server: BluetoothServerSocket): BluetoothServerSocket {
        if (!isEnabled) throw IOException("Bluetooth is off")
        synchronized(servers) { servers += server }
        return server
    }

    companion object {
        const val FOUND_EVERY_MILLIS = 500L
        const val SCAN_MILLIS = 3000L
    }
}

/**
 * A remote device in a run: pairing goes through the bonding state to bonded for a device in range
 * (none for any other address, as when a device does not answer), removing a bond drops it from the
 * bonded devices; each change is broadcast as the system does. Its RFCOMM sockets reach the device
 * in range at its address (DevicePart.link).
 */
@Implements(BluetoothDevice::class)
class SystemBluetoothDevice : ShadowBluetoothDevice() {
    @RealObject
    private lateinit var device: BluetoothDevice

    @Implementation
    override fun createBond(): Boolean {
        if (!adapter().isEnabled || bondState != BluetoothDevice.BOND_NONE) return false
        bond(BluetoothDevice.BOND_BONDING)
        val inRange = DevicePart.inRange.any { it.address == device.address }
        main.postDelayed({ bond(if (inRange) BluetoothDevice.BOND_BONDED else BluetoothDevice.BOND_NONE) }, PAIRING_MILLIS)
        return true
    }

    @Implementation
    override fun removeBond(): Boolean {
        if (bondState != BluetoothDevice.BOND_BONDED) return false
        bond(BluetoothDevice.BOND_NONE)
        return true
    }

    @Implementation
    override fun createRfcommSocketToServiceRecord(uuid: UUID?): BluetoothSocket = DevicePart.link(device)

    @Implementation
    fun createInsecureRfcommSocketToServiceRecord(uuid: UUID?): BluetoothSocket = DevicePart.link(device)

    private fun bond(next: Int) {
        val previous = bondState
        setBondState(next)
        val adapter = adapter()
        val bonded = adapter.bondedDevices.filter { it != device }.toMutableSet()
        if (next == BluetoothDevice.BOND_BONDED) bonded += device
        shadowOf(adapter).setBondedDevices(bonded)
        broadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
            .putExtra(BluetoothDevice.EXTRA_BOND_STATE, next).putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous))
    }

    companion object {
        const val PAIRING_MILLIS = 1000L
    }
}

private val main = Handler(Looper.getMainLooper())

/** The phone's adapter, as the app gets it. */
internal fun adapter(): BluetoothAdapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager::class.java).adapter

private fun broadcast(intent: Intent) = RuntimeEnvironment.getApplication().sendBroadcast(intent)
