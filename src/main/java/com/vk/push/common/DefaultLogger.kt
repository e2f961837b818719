package com.vk.push.common

import android.util.Log

/** Logs to logcat under its tag; a child's tag is "parent: child". */
class DefaultLogger(private val tag: String) : Logger {
    override fun info(message: String) {
        Log.i(tag, message)
    }

    override fun warn(message: String) {
        Log.w(tag, message)
    }

    override fun error(message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }

    override fun createLogger(tag: String): Logger = DefaultLogger("${this.tag}: $tag")
}
