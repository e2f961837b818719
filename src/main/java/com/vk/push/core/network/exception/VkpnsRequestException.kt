package com.vk.push.core.network.exception

/** A push server request answered with an HTTP error status. */
class VkpnsRequestException(val httpStatusCode: Int, message: String? = null) : Exception(message)
