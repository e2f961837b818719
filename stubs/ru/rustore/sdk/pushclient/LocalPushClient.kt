// Stand-in for the store's push SDK client, which no registry serves; the real client asks the store
// app's push host over IPC. This one does the host's work itself, in the app: it issues a push token
// and keeps it until deleteToken, and keeps the subscribed topics as a set, both in the app's
// SharedPreferences. A topic name must not be blank, as the host checks.
package ru.rustore.sdk.pushclient

import android.content.Context
import app.results.AsyncResult
import java.util.UUID

class LocalPushClient(context: Context) : PushClient {
    private val preferences = context.getSharedPreferences("push_client", Context.MODE_PRIVATE)

    /** The token kept so far, or a new one issued and kept now. */
    override fun getToken(): AsyncResult = answer {
        synchronized(preferences) {
            preferences.getString(TOKEN, null) ?: UUID.randomUUID().toString().also {
                preferences.edit().putString(TOKEN, it).apply()
            }
        }
    }

    override fun deleteToken(): AsyncResult = answer {
        synchronized(preferences) { preferences.edit().remove(TOKEN).apply() }
    }

    override fun subscribeToTopic(topic: String): AsyncResult = answer {
        editTopics(topic) { it.add(topic) }
    }

    override fun unsubscribeFromTopic(topic: String): AsyncResult = answer {
        editTopics(topic) { it.remove(topic) }
    }

    private fun topics(): Set<String> = preferences.getStringSet(TOPICS, emptySet())!!.toSet()

    private fun editTopics(topic: String, change: (MutableSet<String>) -> Unit) {
        require(topic.isNotBlank()) { "Topic name must not be blank" }
        synchronized(preferences) {
            val topics = topics().toMutableSet()
            change(topics)
            preferences.edit().putStringSet(TOPICS, topics).apply()
        }
    }

    private fun answer(work: () -> Any): AsyncResult {
        val result = AsyncResult()
        try {
            result.setResult(work())
        } catch (e: IllegalArgumentException) {
            result.setError(e)
        }
        return result
    }

    private companion object {
        const val TOKEN = "token"
        const val TOPICS = "topics"
    }
}
