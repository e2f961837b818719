package com.vk.push.core.process

import android.content.Context

/** Where the push service runs: the app's context and the process its service is declared in. */
class SeparateProcessRepository(@JvmField val context: Context, @JvmField val serviceProcess: ServiceProcess) {

    class ServiceProcess(val serviceProcessName: String?)
}
