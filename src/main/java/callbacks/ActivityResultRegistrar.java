package callbacks;

import android.app.Activity;
import android.content.Intent;

import bluetooth.BluetoothConnection;
import bluetooth.BluetoothPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Kind 5 registers a connection that a server accepted: the plugin keeps it and gives it its two
 * channels. Any other kind is the plugin's activity launcher: it starts an activity for a result
 * and answers the waiting call with whether the user accepted.
 */
public final class ActivityResultRegistrar implements Function1, PluginRegistry.ActivityResultListener {
    public final int kind;
    public final BluetoothPlugin plugin;
    public Result pendingResult;
    public int pendingRequestCode;

    public ActivityResultRegistrar(int kind, BluetoothPlugin plugin) {
        this.kind = kind;
        this.plugin = plugin;
    }

    public void startForResult(Intent intent, int requestCode, Result result) {
        Activity activity = plugin.activity;
        if (activity == null) {
            result.error("noActivity", "No activity to start " + intent.getAction(), null);
            return;
        }
        pendingResult = result;
        pendingRequestCode = requestCode;
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Result result = pendingResult;
        if (result == null || requestCode != pendingRequestCode) {
            return false;
        }
        pendingResult = null;
        result.success(resultCode == Activity.RESULT_OK);
        return true;
    }

    @Override
    public Object invoke(Object accepted) {
        BluetoothConnection connection = (BluetoothConnection) accepted;
        int id = connection.connectionId;
        plugin.connections.put(id, connection);
        new EventChannel(plugin.messenger, "flutter_classic_bluetooth/connection/" + id)
                .setStreamHandler(connection.sender);
        new EventChannel(plugin.messenger, "flutter_classic_bluetooth/connection_state/" + id)
                .setStreamHandler(connection.receiver);
        return Unit.INSTANCE;
    }
}
