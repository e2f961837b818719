package push.message

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/** The Dart side of the push callbacks (messageReceived, messageOpenedApp), reached through binaryMessenger. */
class PushCallbacksApi(@JvmField val binaryMessenger: BinaryMessenger) {

    companion object {
        /** The codec of the push channels: the standard types plus PushMessage and PushNotification. */
        @JvmField
        val codec: Lazy<PushCodec> = lazy { PushCodec() }

    }
}

/** Writes PushMessage as type 129 and PushNotification as type 130, each as its toList(). */
class PushCodec : StandardMessageCodec() {

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is PushMessage -> {
                stream.write(129)
                writeValue(stream, value.toList())
            }
            is PushNotification -> {
                stream.write(130)
                writeValue(stream, value.toList())
            }
            else -> super.writeValue(stream, value)
        }
    }

    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? =
        when (type.toInt() and 0xff) {
            129 -> (readValue(buffer) as List<*>).let {
                @Suppress("UNCHECKED_CAST")
                PushMessage(it[0] as String?, (it[1] as Number).toLong(), (it[2] as Number).toLong(), it[3] as String?,
                    it[4] as Map<String, String?>, (it[5] as List<*>?)?.let { n -> notification(n) })
            }
            130 -> notification(readValue(buffer) as List<*>)
            else -> super.readValueOfType(type, buffer)
        }

    private fun notification(list: List<*>): PushNotification =
        PushNotification(list[0] as String?, list[1] as String?, list[2] as String?, list[3] as String?,
            list[4] as String?, list[5] as String?, list[6] as String?)
}
