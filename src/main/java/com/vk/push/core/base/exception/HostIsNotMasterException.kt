package com.vk.push.core.base.exception

/** The bound push host is not the one that serves the device's push (the master host). */
class HostIsNotMasterException(message: String? = null) : Exception(message)
