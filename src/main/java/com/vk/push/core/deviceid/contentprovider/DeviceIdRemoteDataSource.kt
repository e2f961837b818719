package com.vk.push.core.deviceid.contentprovider

import android.content.Context

/** Reads the device id from the push host's content provider. */
class DeviceIdRemoteDataSource(@JvmField val context: Context)
