package installlisteners

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.EventChannel
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Queues events from any thread (states come in on binder threads); flush passes them to the
 * event channel's sink on the main thread, where the sink must be used.
 */
class StateSink(private val sink: EventChannel.EventSink) {
    private val queue = ConcurrentLinkedQueue<Any?>()
    private val main = Handler(Looper.getMainLooper())

    fun send(event: Any?) {
        queue.add(event)
    }

    fun flush() {
        main.post {
            while (true) {
                val event = queue.poll() ?: break
                sink.success(event)
            }
        }
    }
}
