package updateapi

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import ru.rustore.sdk.appupdate.model.AppUpdateInfo

/**
 * Codec of the update channels. An AppUpdateInfo goes as type 128 followed by the list
 * [appId, packageName, appName, iconUrl, fileSize, availableVersionName, availableVersionCode,
 * whatsNew, updatedAt, updateAvailability, installStatus]; it decodes to that list.
 */
class RustoreUpdateCodec private constructor() : StandardMessageCodec() {

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        if (value is AppUpdateInfo) {
            stream.write(128)
            writeValue(
                stream,
                listOf(
                    value.appId, value.packageName, value.appName, value.iconUrl, value.fileSize,
                    value.availableVersionName, value.availableVersionCode, value.whatsNew, value.updatedAt,
                    value.updateAvailability.toLong(), value.installStatus.toLong(),
                ),
            )
        } else {
            super.writeValue(stream, value)
        }
    }

    override fun readValueOfType(type: Byte, buffer: java.nio.ByteBuffer): Any? =
        if (type == 128.toByte()) readValue(buffer) else super.readValueOfType(type, buffer)

    companion object {
        @JvmField
        val INSTANCE = RustoreUpdateCodec()
    }
}
