package tasks

// Parked kind branches of DispatchTask (see the class in src/main/java); they go back into
// the class once their classes exist (branches into its when). Imports they need:
// Dropped (library code nothing constructs): kinds 0 (androidx.fragment special effects), 1-3 and 12
// (AppMetrica internals), 8 (firebase_analytics plugin, measurement), 9 and 10 (firebase_crashlytics plugin),
// 4 and 5 (universal_ble plugin: its peripheral's onServiceAdded callback send, its central's close of a gatt left without STATE_DISCONNECTED).
// Back in the class: kinds 13, 14 (the pay image loader: images.ImageLoader, images.ImageTarget).
import android.content.BroadcastReceiver
import android.content.Context
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.google.android.gms.internal.measurement.u6_2
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.AppMetricaLibraryAdapterConfig
import io.appmetrica.analytics.idsync.impl.G
import io.appmetrica.analytics.idsync.impl.J
import io.appmetrica.analytics.idsync.impl.q_2
import io.appmetrica.analytics.impl.O0
import io.appmetrica.analytics.impl.e0_2
import io.appmetrica.analytics.impl.y1_2
import io.appmetrica.analytics.plugins.PluginErrorDetails
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService
import androidx.lifecycle.a0_2
import analytics.AnalyticsPlugin
import ble.CompletionLambda
import bridge.MessageStore
import io.flutter.plugin.common.BasicMessageChannel
import bridge.PushMessage
import callbacks.IndexedCallback
import io.flutter.plugin.common.BinaryMessenger
import crashreporting.ErrorReporter
import app.events.EmojiInitializer
import app.events.ReferrerRepositoryState
import events.EventForwarder
import fontload.FontMetadataLoader
import fontload.LoaderCallback
import fontload.MetadataRepoLoader
import pigeon.ResultLambda
import text.TextUtils
import utils.ResolveInfoUtils
import webview.ApiError
import webview.ApiReplyHandler
import webview.InstanceRegistry
import webview.WebViewClientProxy
import java.io.Serializable
import java.util.concurrent.ThreadPoolExecutor

// kind 6 of run
// Identity: a Flutter plugin's main-thread MethodChannel send (invokeMethod(method, args) inlined to the 3-argument form; String and map call sites share the Serializable capture); none of the registered plugins (install_referrer, classic bluetooth, push, pay, review, update) has a MethodChannel it invokes, so it is an unidentified third-party plugin's main-thread send (the plugins in the merged classes: firebase_messaging, firebase_analytics, firebase_crashlytics, universal_ble, webview_flutter, audioplayers, file_picker, share_plus); nothing constructs kind 6.
            6 -> {
                val forwarder = first as EventForwarder
                val method = second as String
                val data = third as Serializable
                // With no channel nothing is sent; a null result callback means no reply is
                // awaited.
                forwarder.channel?.invokeMethod(method, data, null)
            }

// kind 11 of run
            11 -> {
                val message = first as PushMessage
                val context = second as Context
                val pendingResult = third as BroadcastReceiver.PendingResult
                try {
                    // Only messages carrying a notification are stored.
                    if (message.notification() != null) {
                        MessageStore.getInstance().store(message)
                    }
                    if (ResolveInfoUtils.isForeground(context)) {
                        // a0_2.l is created on first foreground delivery and reused after that.
                        if (a0_2.l == null) {
                            a0_2.l = a0_2()
                        }
                        a0_2.l.d(message)
                    } else {
                        val intent2 = Intent(context, FlutterFirebaseMessagingBackgroundService::class.java)
                        val obtain = Parcel.obtain()
                        // The whole message is parceled and sent as raw bytes under the
                        // "notification" extra.
                        message.writeToParcel(obtain, 0)
                        intent2.putExtra("notification", obtain.marshall())
                        val data = message.data
                        // google.original_priority wins over google.priority; only the exact value
                        // "high" counts as high, so a missing priority is treated as not high.
                        var priority: String? = data.getString("google.original_priority")
                        if (priority == null) {
                            priority = data.getString("google.priority")
                        }
                        FlutterFirebaseMessagingBackgroundService.d(context, intent2, "high" == priority)
                    }
                } finally {
                    // The pending broadcast is always finished, even if delivery throws.
                    pendingResult.finish()
                }
            }

// kind 15 of run
            15 -> {
                val viewClient = first as WebViewClientProxy
                val webView = second as WebView
                val clientCert = third as ClientCertRequest

                val api = viewClient.api
                val identifierArg = IndexedCallback(17)
                val registrar = api.registrar

                if (!(registrar.c as InstanceRegistry).containsInstance(viewClient)) {
                    ApiError(
                        "missing-instance-error",
                        "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.",
                        ""
                    )
                } else {
                    val messenger = registrar.b as BinaryMessenger
                    val pigeonMessageCodec = registrar.d()
                    BasicMessageChannel(
                        messenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest",
                        pigeonMessageCodec,
                        null
                    ).send(listOf(viewClient, webView, clientCert), ApiReplyHandler(2, identifierArg))
                }
            }

// kind 16 of run
            16 -> {
                val viewClient = first as WebViewClientProxy
                val webView = second as WebView
                val request = third as WebResourceRequest

                val api = viewClient.api
                val identifierArg = IndexedCallback(17)
                val registrar = api.registrar

                if (!(registrar.c as InstanceRegistry).containsInstance(viewClient)) {
                    ApiError(
                        "missing-instance-error",
                        "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.",
                        ""
                    )
                } else {
                    val messenger = registrar.b as BinaryMessenger
                    val pigeonMessageCodec = registrar.d()
                    BasicMessageChannel(
                        messenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading",
                        pigeonMessageCodec,
                        null
                    ).send(listOf(viewClient, webView, request), ApiReplyHandler(3, identifierArg))
                }
            }

// kind else (17) of run
            else -> {
                val helper = first as EmojiInitializer
                val loadState = second as ReferrerRepositoryState
                val persistExecutor = third as ThreadPoolExecutor
                try {
                    val fontConfig = TextUtils.fontRequestConfig(helper.context)
                    // A null config is turned into an exception so that it takes the same failure
                    // path below.
                    if (fontConfig == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val metadataLoader = fontConfig.loader as FontMetadataLoader
                    // The executor is set while holding the loader's lock.
                    synchronized(metadataLoader.lock) {
                        metadataLoader.executor = persistExecutor
                    }
                    (fontConfig.loader as MetadataRepoLoader).load(LoaderCallback(loadState, persistExecutor))
                } catch (e2: Throwable) {
                    // Any failure, including a missing font provider, is reported to loadState
                    // first. The executor is then shut down, since nothing will run on it.
                    loadState.onFailed(e2)
                    persistExecutor.shutdown()
                }
            }
