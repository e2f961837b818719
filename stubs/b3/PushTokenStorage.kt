// Stand-in for the push SDK's token storage, which no registry serves; the real one keeps the push
// token and deletes it at the store app's push host over IPC. This one keeps the token where the push
// client stand-in (ru.rustore.sdk.pushclient.LocalPushClient) keeps it, in the app's SharedPreferences,
// and deletes it through that client.
package b3

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.rustore.sdk.pushclient.LocalPushClient

class PushTokenStorage(context: Context) {
    private val client = LocalPushClient(context)
    private val preferences = context.getSharedPreferences("push_client", Context.MODE_PRIVATE)

    /** Where the storage reads and writes. */
    @JvmField
    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /** The stored token ("" when there is none). */
    fun token(): Token = Token(preferences.getString("token", null) ?: "")

    /** Deletes token at the push host, which also ends it here. */
    suspend fun deleteRemotely(token: String) {
        withContext(dispatcher) { client.deleteToken() }
    }

    /** Forgets the stored token here only. */
    fun forget() {
        preferences.edit().remove("token").apply()
    }

    /** A stored push token. */
    class Token(@JvmField val value: String)
}
