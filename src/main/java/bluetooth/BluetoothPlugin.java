/*
 * A Flutter plugin that keeps the adapter, the current activity and two id-keyed registries of
 * live connections and servers. onAttachedToEngine must run first, since it sets the context,
 * messenger, adapter and channels that every later call uses. onMethodCall checks the address,
 * then hands most methods to action objects that answer the Result itself. write, disconnect and
 * stopServer work directly on the registries. The activity callbacks keep activity and the result
 * listener current, and onDetachedFromEngine closes every connection and stops every server.
 */
package bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.player.BluetoothStreamHandler;
import callbacks.ActivityResultRegistrar;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

/**
 * The classic-Bluetooth plugin (the OBD link). Its method channel runs the adapter, bonding,
 * connection and RFCOMM-server actions; every connection and server gets event channels of its own
 * under the same flutter_classic_bluetooth/ prefix.
 *
 * <p>Methods of flutter_classic_bluetooth/methods (arguments in a map): getName, getAddress,
 * requestEnable, cancelDiscovery, disable, getBondedDevices, startDiscovery, bondDevice and
 * unbondDevice (address), connect (address, uuid, secure; answers id and address), write (id,
 * data), disconnect (id), startServer (name, uuid, secure; answers id), stopServer (id).
 */
public final class BluetoothPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {
    public Context context;

    public BinaryMessenger messenger;

    public MethodChannel channel;

    /**
     * Null when the device offers no Bluetooth manager. adapterPresent then answers "unavailable".
     */
    public BluetoothAdapter adapter;

    /**
     * Null between detach and reattach. The launcher answers "noActivity" while it is null.
     */
    public Activity activity;

    public ActivityPluginBinding activityBinding;

    /**
     * Kind 0 makes this the activity launcher. It is added as a result listener on every attach
     * and removed on every detach.
     */
    public final ActivityResultRegistrar activityLauncher = new ActivityResultRegistrar(0, this);

    public final AtomicInteger serverIdCounter = new AtomicInteger();

    // Shared by client connections and the servers' accepted ones, so a connection id is unique.
    public final AtomicInteger connectionCounter = new AtomicInteger();

    // Guarded by its own monitor.
    public final Map<Integer, BluetoothServer> servers = new HashMap<>();

    /**
     * A concurrent map, because the registrar puts connections here while this handler reads and
     * removes them.
     */
    public final Map<Integer, BluetoothConnection> connections = new ConcurrentHashMap<>();

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        messenger = binding.getBinaryMessenger();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // With no manager the adapter stays null instead of the attach failing.
        adapter = manager != null ? manager.getAdapter() : null;
        channel = new MethodChannel(messenger, "flutter_classic_bluetooth/methods");
        channel.setMethodCallHandler(this);
        // The adapter-state, bond-state (of the device at the listen argument "address"),
        // discovery-state and found-device streams.
        new EventChannel(messenger, "flutter_classic_bluetooth/state").setStreamHandler(new BluetoothStreamHandler(context, 26));
        new EventChannel(messenger, "flutter_classic_bluetooth/bond_state").setStreamHandler(new BluetoothStreamHandler(context, 27));
        new EventChannel(messenger, "flutter_classic_bluetooth/discovery_state").setStreamHandler(new BluetoothStreamHandler(context, 28));
        new EventChannel(messenger, "flutter_classic_bluetooth/discovery").setStreamHandler(new BluetoothStreamHandler(context, 29));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Stops new method calls before the registries are torn down.
        channel.setMethodCallHandler(null);
        // Iterates over a copy, so closing connections cannot disturb the loop over the live map.
        for (BluetoothConnection connection : new ArrayList<>(connections.values())) {
            connection.close();
        }
        connections.clear();
        // Stops servers under their lock, so no startServer or stopServer can change the map
        // mid-loop.
        synchronized (servers) {
            for (BluetoothServer server : servers.values()) {
                stop(server);
            }
            servers.clear();
        }
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        // Null for methods without an address. Only a present address is checked.
        String address = call.argument("address");
        // An address of another form than "00:11:22:33:44:55" is refused before any action runs.
        if (address != null && !BluetoothAdapter.checkBluetoothAddress(address)) {
            result.error("invalidAddress", "Invalid address: " + address, null);
            return;
        }
        switch (call.method) {
            case "getName":
                new AdapterAction(this, result, 0).invoke();
                return;
            case "getAddress":
                new AdapterAction(this, result, 1).invoke();
                return;
            case "requestEnable":
                new AdapterAction(this, result, 2).invoke();
                return;
            case "cancelDiscovery":
                new AdapterAction(this, result, 3).invoke();
                return;
            case "disable":
                if (adapterPresent(result)) {
                    new AdapterAction(this, result, 4).invoke();
                }
                return;
            case "bondDevice":
                new BondAction(this, address, result, 0).invoke();
                return;
            case "unbondDevice":
                new BondAction(this, address, result, 1).invoke();
                return;
            case "write":
                write(call, result);
                return;
            case "disconnect":
                // Removed before closing, so disconnecting the same id twice answers
                // "notConnected" the second time.
                BluetoothConnection connection = connections.remove(id(call));
                if (connection == null) {
                    result.error("notConnected", "No connection " + id(call), null);
                } else {
                    connection.close();
                    result.success(null);
                }
                return;
            case "stopServer":
                BluetoothServer server;
                // Only the map removal is locked. The caller that removed the server stops it
                // once, outside the lock.
                synchronized (servers) {
                    server = servers.remove(id(call));
                }
                if (server == null) {
                    result.error("notFound", "No server " + id(call), null);
                } else {
                    stop(server);
                    result.success(null);
                }
                return;
            case "getBondedDevices":
                if (adapterPresent(result)) {
                    new DiscoveryAction(adapter, result, 0).invoke();
                }
                return;
            case "startDiscovery":
                if (adapterPresent(result)) {
                    new DiscoveryAction(adapter, result, 1).invoke();
                }
                return;
            case "connect":
                if (adapterPresent(result)) {
                    // The uuid argument is passed on unchecked, even when absent.
                    new ConnectAction(this, call.argument("uuid"), address, secure(call), result).invoke();
                }
                return;
            case "startServer":
                if (adapterPresent(result)) {
                    new ServerStarter(this, adapter, call.argument("name"), call.argument("uuid"), secure(call), result).invoke();
                }
                return;
            default:
                result.notImplemented();
        }
    }

    // Turning the adapter off, the device-list, discovery, connect and server actions need an adapter.
    private boolean adapterPresent(Result result) {
        if (adapter == null) {
            result.error("unavailable", "Bluetooth is not available", null);
            return false;
        }
        return true;
    }

    /**
     * Read as a Number because the codec can send either Integer or Long. A missing id becomes -1,
     * so the error reads "No connection -1".
     */
    private static int id(MethodCall call) {
        Number id = call.argument("id");
        return id == null ? -1 : id.intValue();
    }

    // Secure (authenticated, encrypted) RFCOMM unless the call asks for an insecure one.
    private static boolean secure(MethodCall call) {
        // Absent or true gives secure, and only an explicit false gives insecure. For example,
        // {secure: null} connects securely.
        return !Boolean.FALSE.equals(call.argument("secure"));
    }

    private void write(MethodCall call, Result result) {
        BluetoothConnection connection = connections.get(id(call));
        if (connection == null) {
            result.error("notConnected", "No connection " + id(call), null);
            return;
        }
        try {
            // A failed write answers "writeFailed" but leaves the connection registered.
            connection.write(call.argument("data"));
            result.success(null);
        } catch (IOException e) {
            result.error("writeFailed", e.getMessage(), null);
        }
    }

    /**
     * Ends a server's accept loop: closing the socket makes a blocked accept() throw, and the
     * interrupt ends an accept that a closed socket does not wake.
     */
    private static void stop(BluetoothServer server) {
        // Cleared first, so anything that checks the flag after the socket closes sees the server
        // as stopped.
        server.listening = false;
        // A failed close is ignored, and the interrupt and stream end below still run.
        try {
            if (server.serverSocket != null) {
                server.serverSocket.close();
            }
        } catch (IOException e) {
        }
        Thread thread = server.acceptThread;
        if (thread != null) {
            thread.interrupt();
        }
        // Ends the server's Dart event stream when a listener was set.
        if (server.listener != null) {
            server.listener.endOfStream();
        }
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        // The binding is kept so the same listener can be removed on detach.
        activityBinding = binding;
        activity = binding.getActivity();
        binding.addActivityResultListener(activityLauncher);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A config change is handled as a full detach. The reattach adds the listener again, so it
        // is never registered twice.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        // Guards a detach that arrives while no binding is held.
        if (activityBinding != null) {
            activityBinding.removeActivityResultListener(activityLauncher);
        }
        activityBinding = null;
        activity = null;
    }
}
