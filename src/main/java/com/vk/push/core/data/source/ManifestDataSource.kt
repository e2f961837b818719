package com.vk.push.core.data.source

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

/** The meta-data of the app's own manifest; empty when it has none. */
class ManifestDataSource(private val context: Context) {

    fun getMetaDataBundle(): Bundle =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData ?: Bundle()
}
