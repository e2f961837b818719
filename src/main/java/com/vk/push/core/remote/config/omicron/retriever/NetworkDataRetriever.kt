/*
 * Fetches one config document with a conditional HTTP GET and keeps the last 200 response in
 * memory, where callers read it through data after a SUCCESS. It only reads the given storage, for
 * the stored ETag; saving a fetched document there is up to the caller.
 */
package com.vk.push.core.remote.config.omicron.retriever

import com.vk.push.core.remote.config.omicron.Data
import com.vk.push.core.remote.config.omicron.storage.SerializationDataStorage
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * GETs baseUrl/dataId?query from the config server, sending the stored document's ETag as
 * If-None-Match: 200 is SUCCESS, 304 NOT_MODIFIED, anything else or an I/O error ERROR.
 */
class NetworkDataRetriever(private val baseUrl: String, private val storage: SerializationDataStorage) : DataRetriever {
    /**
     * Set only on a 200; a later 304 or error leaves the previously fetched document here, and
     * data throws until the first success.
     */
    private var fetched: Data? = null

    override val data: Data
        get() = fetched ?: throw IllegalStateException("No data retrieved")

    override fun retrieve(dataId: String, query: DataQuery): RetrievalStatus {
        // Each key and value is form-encoded, so {"a": "b c"} becomes "a=b+c"; an empty map gives
        // an empty string.
        val queryText = query.parameters.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
        // Trimming trailing slashes gives one separator: baseUrl "h/" or "h" with id "cfg" and no
        // query both give "h/cfg".
        val url = URL(baseUrl.trimEnd('/') + "/" + URLEncoder.encode(dataId, "UTF-8") + if (queryText.isEmpty()) "" else "?$queryText")
        return try {
            val connection = url.openConnection() as HttpURLConnection
            try {
                // A first fetch has no stored ETag and sends no header, so the server can only
                // answer with the full document.
                storage.getData(dataId)?.etag?.let { connection.setRequestProperty("If-None-Match", it) }
                when (connection.responseCode) {
                    HttpURLConnection.HTTP_OK -> {
                        val content = connection.inputStream.bufferedReader().use { it.readText() }
                        // A response without an ETag header stores a null etag, so the next
                        // request sends no If-None-Match.
                        fetched = Data(content, connection.getHeaderField("ETag"))
                        RetrievalStatus.SUCCESS
                    }
                    HttpURLConnection.HTTP_NOT_MODIFIED -> RetrievalStatus.NOT_MODIFIED
                    else -> RetrievalStatus.ERROR
                }
            } finally {
                // Runs on every status and also when reading the body fails.
                connection.disconnect()
            }
        } catch (error: IOException) {
            // Failures to connect or to read map to ERROR; fetched keeps its old value.
            RetrievalStatus.ERROR
        }
    }
}
