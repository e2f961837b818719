package com.vk.push.core.remote.config.omicron

/** One remote config document as the server sent it, with the tag to ask "changed since?" next time. */
class Data(val content: String, val etag: String?)
