package com.vk.push.core.remote.config.omicron.storage

import android.content.SharedPreferences
import com.vk.push.core.remote.config.omicron.Data

/** Keeps each config document (content and ETag) in shared preferences under its id. */
class SerializationDataStorage(private val preferences: SharedPreferences) {

    fun putData(dataId: String, data: Data) {
        preferences.edit().putString("$dataId.content", data.content).putString("$dataId.etag", data.etag).apply()
    }

    fun getData(dataId: String): Data? {
        val content = preferences.getString("$dataId.content", null) ?: return null
        return Data(content, preferences.getString("$dataId.etag", null))
    }
}
