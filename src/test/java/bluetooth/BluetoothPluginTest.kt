/*
 * Tests the classic Bluetooth plugin through the Flutter engine of a real MainActivity. Method
 * calls and stream listen and cancel messages are encoded as Dart would send them, and answers are
 * decoded with the standard codec. A Dart receiver catches everything the platform sends and
 * records it per channel in sent. Sockets, accept threads and broadcasts post back to the main
 * looper, so tests drain it or poll with await before asserting. Every call needs the engine and
 * plugin that attach sets up.
 */
package bluetooth

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Looper
import app.hknmtta.obdscan.MainActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.FlutterException
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import java.nio.ByteBuffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBluetoothDevice

/** The Bluetooth jobs through the method channel of the plugin that MainActivity's registrant attached. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BluetoothPluginTest {
    /**
     * The codec Flutter uses on these channels, so encoded calls and decoded replies match what
     * the plugin expects.
     */
    private val codec = StandardMethodCodec.INSTANCE
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity
    private lateinit var engine: FlutterEngine
    private lateinit var plugin: BluetoothPlugin
    private lateinit var adapter: BluetoothAdapter

    /** What the platform sent to Dart, per channel: event values, END for the end of a stream. */
    private val sent = mutableMapOf<String, MutableList<Any?>>()

    @Before
    fun attach() {
        // Both runtime permissions are granted first so the plugin does not refuse the calls.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        adapter = app.getSystemService(BluetoothManager::class.java).adapter
        // setup() moves the activity through its lifecycle, which creates the engine and registers
        // the plugins.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        engine = activity.flutterEngine
        // Stands in for the Dart side and records every platform message under its channel. Each
        // message gets an empty reply so the sender is not left waiting, and the lock guards
        // against event threads writing while a test reads.
        engine.dartExecutor.setDartReceiver { channel, message, reply ->
            synchronized(sent) { sent.getOrPut(channel) { mutableListOf() }.add(message?.let { codec.decodeEnvelope(it) } ?: END) }
            reply.reply(null)
        }
        // The registered instance, so tests can reach its adapter, connections and servers
        // directly.
        plugin = engine.plugins.get(BluetoothPlugin::class.java) as BluetoothPlugin
    }

    /**
     * Filled in by the reply callback; done tells "no reply yet" apart from a reply whose buffer
     * is null.
     */
    private class Reply { var buffer: ByteBuffer? = null; var done = false }

    private fun send(channel: String, method: String, args: Any?): Reply {
        val reply = Reply()
        engine.dartExecutor.handleMessageFromDart(channel, codec.encodeMethodCall(MethodCall(method, args))) {
            reply.buffer = it
            reply.done = true
        }
        return reply
    }

    /** Runs the main looper until [done] holds (other threads post to it). */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    private fun call(method: String, args: Any? = null): Any? {
        val reply = send("flutter_classic_bluetooth/methods", method, args)
        await { reply.done }
        // decodeEnvelope returns the success value, or throws FlutterException for an error
        // envelope, which errorCode turns into its code.
        return codec.decodeEnvelope(reply.buffer!!)
    }

    private fun errorCode(method: String, args: Any? = null): String =
        try {
            call(method, args)
            "none"
        } catch (e: FlutterException) {
            e.code
        }

    private fun listen(channel: String, args: Any? = null) = send(channel, "listen", args)

    /**
     * A copy taken under the lock, so a test can iterate while events keep arriving.
     */
    private fun events(channel: String): List<Any?> = synchronized(sent) { sent[channel]?.toList() ?: emptyList() }

    /**
     * A bonded shadow device named "dev-" plus its numeric type, so DEVICE_TYPE_CLASSIC (1) gives
     * "dev-1".
     */
    private fun device(address: String, type: Int) = ShadowBluetoothDevice.newInstance(address).also {
        shadowOf(it).setName("dev-$type")
        shadowOf(it).setType(type)
        shadowOf(it).setBondState(BluetoothDevice.BOND_BONDED)
    }

    @Test
    fun adapterNameAndAddress() {
        adapter.setName("OBDII")
        shadowOf(adapter).setAddress("00:11:22:33:44:55")
        assertEquals("OBDII", call("getName"))
        assertEquals("00:11:22:33:44:55", call("getAddress"))
    }

    @Test
    fun withoutAdapterNameIsNullAndTheAdapterAndDeviceJobsAreUnavailable() {
        // With no adapter, getName answers null, while disable and getBondedDevices fail with
        // "unavailable".
        plugin.adapter = null
        assertNull(call("getName"))
        assertEquals("unavailable", errorCode("disable"))
        assertEquals("unavailable", errorCode("getBondedDevices"))
    }

    @Test
    fun requestEnableAnswersWithTheActivityResult() {
        val reply = send("flutter_classic_bluetooth/methods", "requestEnable", null)
        // requestEnable starts the enable activity for result with code 29572 and replies only
        // when that result comes back; RESULT_OK becomes true.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, started.intent.action)
        assertEquals(29572, started.requestCode)
        assertFalse(reply.done)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        assertEquals(true, codec.decodeEnvelope(reply.buffer!!))
    }

    @Test
    fun bondedDevicesLeaveOutLeOnlyOnes() {
        // Devices of types classic, LE and dual; only the LE-only one must be left out.
        shadowOf(adapter).setBondedDevices(setOf(
            device("00:00:00:00:00:01", BluetoothDevice.DEVICE_TYPE_CLASSIC),
            device("00:00:00:00:00:02", BluetoothDevice.DEVICE_TYPE_LE),
            device("00:00:00:00:00:03", BluetoothDevice.DEVICE_TYPE_DUAL)))
        val devices = call("getBondedDevices") as List<*>
        assertEquals(setOf("00:00:00:00:00:01", "00:00:00:00:00:03"), devices.map { (it as Map<*, *>)["address"] }.toSet())
        // Each device is a map of address, name, type and bond state, with type and bond state as
        // lowercase words.
        assertEquals(mapOf("address" to "00:00:00:00:00:01", "name" to "dev-1", "type" to "classic", "bondState" to "bonded"),
            devices.first { (it as Map<*, *>)["address"] == "00:00:00:00:00:01" })
    }

    @Test
    fun pairAndUnpair() {
        val address = "00:11:22:33:44:66"
        // The shadow will report success for createBond, after which the device reads as bonded.
        shadowOf(adapter.getRemoteDevice(address)).setCreatedBond(true)
        assertEquals(true, call("bondDevice", mapOf("address" to address)))
        assertEquals(BluetoothDevice.BOND_BONDED, adapter.getRemoteDevice(address).bondState)
        assertEquals(true, call("unbondDevice", mapOf("address" to address)))
    }

    @Test
    fun anInvalidAddressIsRefused() {
        // Both a malformed string and a too-short address are refused with "invalidAddress".
        assertEquals("invalidAddress", errorCode("bondDevice", mapOf("address" to "not-an-address")))
        assertEquals("invalidAddress", errorCode("connect", mapOf("address" to "00:11", "uuid" to SPP)))
    }

    @Test
    fun connectReadWriteAndTheDisconnectIsReportedOnce() {
        // connect answers with a map holding the address and a numeric id. The id names this
        // connection's data and state event channels.
        val connected = call("connect", mapOf("address" to "00:11:22:33:44:77", "uuid" to SPP)) as Map<*, *>
        assertEquals("00:11:22:33:44:77", connected["address"])
        val id = connected["id"] as Int
        val data = "flutter_classic_bluetooth/connection/$id"
        val state = "flutter_classic_bluetooth/connection_state/$id"
        listen(data)
        listen(state)
        // The connection's shadow socket: its feeder plays the device's incoming bytes, and its
        // sink holds what the plugin wrote.
        val socket = shadowOf(plugin.connections[id]!!.socket)

        // An OBD-style answer ending in the prompt must arrive on the data channel as one
        // unchanged byte array.
        socket.inputStreamFeeder.write("41 0C 1A F8\r>".toByteArray())
        await { events(data).isNotEmpty() }
        assertArrayEquals("41 0C 1A F8\r>".toByteArray(), events(data)[0] as ByteArray)

        // write answers null, and exactly these five bytes reach the socket.
        assertNull(call("write", mapOf("id" to id, "data" to "010C\r".toByteArray())))
        val out = ByteArray(5)
        assertEquals(5, socket.outputStreamSink.read(out))
        assertArrayEquals("010C\r".toByteArray(), out)

        // The device hangs up, then Dart disconnects: "disconnected" and the end come once.
        socket.inputStreamFeeder.close()
        await { events(state).isNotEmpty() }
        assertNull(call("disconnect", mapOf("id" to id)))
        // A short pause lets the reading thread finish and post its events, so a second
        // "disconnected" or END would show in the checks below.
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("disconnected"), events(state))
        assertEquals(END, events(data).last())
        assertEquals(2, events(data).size)
    }

    @Test
    fun aServerAcceptsADeviceAndStops() {
        // startServer answers with an id that names the server's event channel. plugin.servers
        // holds the server with its socket and accept thread.
        val started = call("startServer", mapOf("name" to "OBD link", "uuid" to SPP)) as Map<*, *>
        val id = started["id"] as Int
        val channel = "flutter_classic_bluetooth/server/$id"
        listen(channel)
        val server = plugin.servers[id]!!
        // An accepted device must appear on the server channel as a map whose id is also a new
        // entry in plugin.connections.
        shadowOf(server.serverSocket).deviceConnected(ShadowBluetoothDevice.newInstance("00:11:22:33:44:88"))
        await { events(channel).isNotEmpty() }
        val accepted = events(channel)[0] as Map<*, *>
        assertEquals("00:11:22:33:44:88", accepted["address"])
        assertTrue(plugin.connections.containsKey(accepted["id"]))

        // stopServer must end the accept thread, send END on the channel and remove the server
        // from plugin.servers.
        assertNull(call("stopServer", mapOf("id" to id)))
        server.acceptThread.join(5000)
        assertFalse(server.acceptThread.isAlive)
        assertEquals(END, events(channel).last())
        assertFalse(plugin.servers.containsKey(id))
    }

    @Test
    fun adapterStateStreamSendsTheStateThenItsChangesUntilCancelled() {
        // Listening first sends the current state, "off", and then each broadcast change. After
        // cancel, the STATE_ON broadcast must not be forwarded.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF)
        val channel = "flutter_classic_bluetooth/state"
        listen(channel)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON))
        shadowOf(Looper.getMainLooper()).idle()
        send(channel, "cancel", null)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("off", "turningOn"), events(channel))
    }

    @Test
    fun discoveryStartsAndReportsItsStateAndTheDevicesFound() {
        listen("flutter_classic_bluetooth/discovery_state")
        listen("flutter_classic_bluetooth/discovery")
        assertNull(call("startDiscovery"))
        assertTrue(adapter.isDiscovering)
        val found = device("00:11:22:33:44:AA", BluetoothDevice.DEVICE_TYPE_CLASSIC)
        // Broadcasts for discovery started, a device found and discovery finished. The found
        // device's RSSI is put in as a Short and must come out as the Int -60.
        for (intent in listOf(Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED),
                Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found).putExtra(BluetoothDevice.EXTRA_RSSI, (-60).toShort()),
                Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))) {
            app.sendBroadcast(intent)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false, true, false), events("flutter_classic_bluetooth/discovery_state"))
        val device = events("flutter_classic_bluetooth/discovery").single() as Map<*, *>
        assertEquals("00:11:22:33:44:AA", device["address"])
        assertEquals(-60, device["rssi"])
        assertNull(call("cancelDiscovery"))
        assertFalse(adapter.isDiscovering)
    }

    @Test
    fun bondStateStreamFollowsTheListenedDeviceOnly() {
        val address = "00:11:22:33:44:99"
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        val channel = "flutter_classic_bluetooth/bond_state"
        // The bond-state stream is tied to one address; its first value is that device's current
        // state, "bonded".
        listen(channel, mapOf("address" to address))
        // The change for the other device must be ignored; only the listened device's change to
        // none is sent.
        for (changed in listOf(adapter.getRemoteDevice("00:11:22:33:44:00"), device)) {
            app.sendBroadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, changed).putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE))
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("bonded", "none"), events(channel))
    }

    private companion object {
        /**
         * A fresh object that no decoded value can equal, so it can stand for an empty message.
         */
        val END = Any()
        /**
         * The standard Serial Port Profile UUID used for classic RFCOMM connections.
         */
        const val SPP = "00001101-0000-1000-8000-00805F9B34FB"
    }
}
