package com.vk.push.core.remote.config.omicron.retriever

import com.vk.push.core.remote.config.omicron.Data

/** Fetches a config document; after SUCCESS, [data] is what was fetched. */
interface DataRetriever {
    val data: Data

    fun retrieve(dataId: String, query: DataQuery): RetrievalStatus
}
