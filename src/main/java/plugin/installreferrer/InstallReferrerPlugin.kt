/*
 * Answers the Flutter channel call getInstallReferrer by asking one of two app stores for its
 * install referrer. onAttachedToEngine must run first, since it stores the application context and
 * the channel that the other methods use. The store argument picks the source: gplay connects the
 * Play install referrer client with a state listener, and rustore starts a network fetch and
 * attaches success and failure listeners. Any other store, and any error thrown while setting up,
 * is answered with null, so the Dart side gets a result instead of an error.
 */
package plugin.installreferrer

import android.content.Context
import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import listeners.ReferrerStateListener
import referrer.ReferrerNetworkProbe

class InstallReferrerPlugin : FlutterPlugin, MethodCallHandler {
    private lateinit var channel: MethodChannel
    private lateinit var context: android.content.Context

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, "obdscan/install_referrer")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Other method names get notImplemented, which the Dart side sees as a missing plugin
        // method.
        if (call.method != "getInstallReferrer") {
            result.notImplemented()
            return
        }

        when (call.argument<String>("store")) {
            "gplay" -> {
                val client = try {
                    InstallReferrerClient.newBuilder(context).build()
                } catch (error: Throwable) {
                    Log.w("InstallReferrer", "play referrer client unavailable: $error")
                    // Returning here skips startConnection, since no client exists and result has
                    // already been answered.
                    result.success(null)
                    return
                }
                try {
                    client.startConnection(
                        ReferrerStateListener(client, result, 6, false)
                    )
                } catch (error: Throwable) {
                    Log.w("InstallReferrer", "play referrer connect failed: $error")
                    result.success(null)
                }
            }
            "rustore" -> {
                try {
                    val task = ReferrerNetworkProbe(context, 25).fetch()
                    // Kind 0 reports the referrer, kind 1 reports a failure.
                    task.addListeners(ReferrerResultListener(result, 0), null)
                    task.addListeners(null, ReferrerResultListener(result, 1))
                } catch (error: Throwable) {
                    Log.w("InstallReferrer", "rustore referrer client unavailable: $error")
                    result.success(null)
                }
            }
            else -> result.success(null)
        }
    }
}
