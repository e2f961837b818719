package com.vk.push.core.utils

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent

/** The service of packageName that handles action, or null when it has none. */
fun findServiceByAction(context: Context, packageName: String, action: String): ComponentName? {
    val service = context.packageManager.queryIntentServices(Intent(action).setPackage(packageName), 0)
        .firstOrNull()?.serviceInfo ?: return null
    return ComponentName(service.packageName, service.name)
}

/** The name of the process this code runs in. */
fun getProcessName(context: Context): String? = Application.getProcessName()
