package com.vk.push.common

/** The push SDK's logger; child loggers carry their own tag. */
interface Logger {
    fun info(message: String)

    fun warn(message: String)

    fun error(message: String, throwable: Throwable? = null)

    fun createLogger(tag: String): Logger

    /** A child logger tagged with the owner's class name. */
    fun createLogger(owner: Any): Logger = createLogger(owner.javaClass.simpleName)
}
