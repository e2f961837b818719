package com.vk.push.core.deviceid.contentprovider

/** The device id provider's query shape. */
class DeviceIdUriMatcher {
    companion object {
        /** The one column a device id query asks for. */
        fun getVirtualColumnName(): String = "device_id"
    }
}
