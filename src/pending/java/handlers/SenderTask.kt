package handlers

import drarivo.RustoreSdkWrapper
import io.flutter.plugin.common.EventChannel

/** Stream handler of the install-state channel (kind 2): keeps the sink in the wrapper while listened. */
class SenderTask(
    private val kind: Int,
    private val target: Any,
) : EventChannel.StreamHandler {

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        (target as RustoreSdkWrapper).eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        (target as RustoreSdkWrapper).eventSink = null
    }
}
