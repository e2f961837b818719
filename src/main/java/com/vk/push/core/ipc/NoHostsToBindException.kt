package com.vk.push.core.ipc

/** No installed push host could be bound. */
class NoHostsToBindException(message: String? = null) : Exception(message)
