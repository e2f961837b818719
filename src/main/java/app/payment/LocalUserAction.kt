package app.payment

import android.content.SharedPreferences
import android.util.Base64
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.SecretKey

/** Where the anonymous user's local id is kept (encrypted) and how an anonymous session is asked for. */
class LocalUserConfig(val storage: PreferencesStorage, val tokenSource: AnonymousTokenSource)

class PreferencesStorage(val preferences: SharedPreferences)

/** Asks the backend for an anonymous session; the answer is the SDK's Single of [AnonymousSession]. */
fun interface AnonymousTokenSource {
    fun request(localUserId: String?): Any?
}

/**
 * Steps of the anonymous session. Mode 0 requests a session for the decrypted local user id (null
 * when none is stored); any other mode keeps the answer's local user id, encrypted, for the next
 * start and passes the session on.
 */
class LocalUserAction(val config: LocalUserConfig, val mode: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (mode) {
        0 -> config.tokenSource.request(p1 as String?)
        else -> {
            val session = p1 as AnonymousSession
            config.storage.preferences.edit().putString("localUserId", encrypt(session.localUserId)).apply()
            session
        }
    }

    /** AES/GCM under the keystore key "SecretKeyMarker", stored as Base64 of [iv length][iv][cipher text]. */
    private fun encrypt(value: String): String {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey())
        val iv = cipher.iv
        val cipherText = cipher.doFinal(value.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(byteArrayOf(iv.size.toByte()) + iv + cipherText, Base64.NO_WRAP)
    }

    private fun secretKey(): SecretKey = synchronized(SecretKeyProvider.LOCK) {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        (keyStore.getEntry("SecretKeyMarker", null) as KeyStore.SecretKeyEntry?)?.secretKey
            ?: SecretKeyProvider.createSecretKey()
    }
}
