package com.vk.push.core.remote.config.omicron.retriever

/** The query parameters sent with a config request. */
class DataQuery(val parameters: Map<String, String>)
