package handlers

import drarivo.RustoreSdkWrapper
import installlisteners.StateSink
import io.flutter.plugin.common.EventChannel

/** Stream handler of the install-state channel (kind 2): the wrapper's channel sends to Dart while listened. */
class SenderTask(
    private val kind: Int,
    private val target: Any,
) : EventChannel.StreamHandler {

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        (target as RustoreSdkWrapper).channel.eventSink = events?.let(::StateSink)
    }

    override fun onCancel(arguments: Any?) {
        (target as RustoreSdkWrapper).channel.eventSink = null
    }
}
