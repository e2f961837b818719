/*
 * Flutter plugin that, on attach, connects a RuStore update client to Dart through one event
 * channel for update state and seven message channels, from info through completeUpdateFlexible.
 * Setup stops early, leaving both nullable fields null, when the manifest flag is absent or false
 * or when the SDK wrapper fails to construct. Detach clears the wrapper's client, disposes it and
 * removes the stream handler. Each step is null-safe, so detaching after an early return does
 * nothing.
 */
package drarivo

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import handlers.SenderTask
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import updateapi.RustoreUpdateCodec
import updateapi.RustoreUpdateHandler
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.EventChannel

class DrariVoPlugin : FlutterPlugin {
    var stateChannel: EventChannel? = null
    var rustoreClient: RustoreSdkWrapper? = null
    /**
     * Assigned on every attach before the manifest check, so it is initialized even when setup
     * returns early.
     */
    lateinit var context: Context

    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        val messenger = binding.binaryMessenger
        context = binding.applicationContext

        // Only activate the RuStore update plugin when the manifest meta-data
        // explicitly enables it.
        val enabled = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA,
        ).metaData?.getBoolean(
            "app.hknmtta.obdscan.RUSTORE_ENABLED",
        ) == true

        // Without the flag no channel is registered, so Dart calls on these channel names find no
        // handler here.
        if (!enabled) return

        // The RuStore SDK may be missing at runtime; the plugin then stays inactive.
        rustoreClient = runCatching { RustoreSdkWrapper(context) }
            .onFailure { Log.w("FlutterDrariVo", "RuStore SDK unavailable: $it") }
            .getOrNull()
        // Each channel below captures this wrapper, so none of them is registered unless it was
        // created.
        if (rustoreClient == null) return

        // Event channel for update state changes
        stateChannel = EventChannel(
            messenger,
            "ru.rustore.flutter_rustore_update/state"
        ).also { ch ->
            ch.setStreamHandler(SenderTask(2, rustoreClient!!))
        }

        // All seven message channels share this codec. Each handler gets the same wrapper and a
        // distinct number from 0 to 6, in the order the channels are registered.
        val codec = RustoreUpdateCodec.INSTANCE
        BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_rustore_update.DrariVo.info", codec, null)
            .setMessageHandler(RustoreUpdateHandler(rustoreClient!!, 0))
        BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_rustore_update.DrariVo.listener", codec, null)
            .setMessageHandler(RustoreUpdateHandler(rustoreClient!!, 1))
        BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_rustore_update.DrariVo.immediate", codec, null)
            .setMessageHandler(RustoreUpdateHandler(rustoreClient!!, 2))
        BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_rustore_update.DrariVo.silent", codec, null)
            .setMessageHandler(RustoreUpdateHandler(rustoreClient!!, 3))
        BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_rustore_update.DrariVo.download", codec, null)
            .setMessageHandler(RustoreUpdateHandler(rustoreClient!!, 4))
        BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_rustore_update.DrariVo.completeUpdateSilent", codec, null)
            .setMessageHandler(RustoreUpdateHandler(rustoreClient!!, 5))
        BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_rustore_update.DrariVo.completeUpdateFlexible", codec, null)
            .setMessageHandler(RustoreUpdateHandler(rustoreClient!!, 6))

    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        // The wrapper's client is nulled before dispose. Both calls are skipped when setup never
        // created a wrapper.
        rustoreClient?.client = null
        rustoreClient?.dispose()
        stateChannel?.setStreamHandler(null)
        // Nulling both fields returns the plugin to its pre-attach state, except for context.
        rustoreClient = null
        stateChannel = null
    }
}
