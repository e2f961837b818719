/*
 * The outcome of one config fetch: new data, unchanged, or failed.
 */
package com.vk.push.core.remote.config.omicron.retriever

enum class RetrievalStatus {
    SUCCESS,
    NOT_MODIFIED,
    ERROR,
}
