/*
 * Registers three Flutter message channels for review calls, but only when the app's manifest
 * metadata enables it. All three channels share one review client and are routed through handlers
 * picked by index.
 */
package rustore.review.plugin

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import review.ReviewClient
import reviewapi.ReviewApiCodec
import reviewapi.ReviewHandler

class RustoreReviewPlugin : FlutterPlugin {
    lateinit var appContext: Context

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        appContext = binding.applicationContext
        val ai = appContext.packageManager.getApplicationInfo(
            appContext.packageName,
            PackageManager.GET_META_DATA,
        )
        // A missing metaData bundle counts as disabled, and so does an absent or false flag;
        // either way no channel is registered.
        val enabled = ai.metaData?.getBoolean("app.hknmtta.obdscan.RUSTORE_ENABLED") == true
        if (!enabled) {
            return
        }
        // If building the client throws, the failure is logged and the method returns, leaving
        // every channel without a handler.
        val client = try {
            ReviewClient(appContext)
        } catch (t: Throwable) {
            Log.w("FlutterRustoreReview", "RuStore SDK unavailable: $t")
            return
        }
        val messenger = binding.binaryMessenger
        val codec = ReviewApiCodec.INSTANCE
        // Handler indexes 0, 1 and 2 match the initialize, request and review channel names, and
        // all three channels share the same codec instance.
        BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_rustore_review.RustoreReview.initialize", codec, null)
            .setMessageHandler(ReviewHandler(client, 0))
        BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_rustore_review.RustoreReview.request", codec, null)
            .setMessageHandler(ReviewHandler(client, 1))
        BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_rustore_review.RustoreReview.review", codec, null)
            .setMessageHandler(ReviewHandler(client, 2))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }
}
