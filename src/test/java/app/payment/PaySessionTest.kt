/*
 * Covers the encrypted local user id and the parsing of session extras. A FakeAndroidKeyStore
 * provider is registered before each test and removed after, with its keys cleared, so each test
 * starts with no keys. The first test runs LocalUserAction in mode 1 to store the id, decrypts the
 * stored value by hand with the keystore key, then runs mode 0 and counts the keys.
 */
package app.payment

import android.content.Context
import android.util.Base64
import java.security.KeyStore
import java.security.Security
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Session pieces: the local user id kept encrypted, the session extras. */
@RunWith(RobolectricTestRunner::class)
class PaySessionTest {

    @Before
    fun installKeyStore() {
        Security.addProvider(FakeAndroidKeyStore())
    }

    @After
    fun removeKeyStore() {
        // Removed by the provider name it registers under; clearing the static key map keeps the
        // key count check exact in later tests.
        Security.removeProvider("AndroidKeyStore")
        FakeAndroidKeyStore.keys.clear()
    }

    @Test
    fun localUserIdIsStoredEncryptedAndDecryptsWithTheKeystoreKey() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("pay_test", Context.MODE_PRIVATE)
        val requested = ArrayList<String?>()
        // The session request function records each id it is given and answers "single".
        val config = LocalUserConfig(PreferencesStorage(prefs)) { requested.add(it); "single" }
        val session = AnonymousSession(AnonymousSessionInfo("https://127.0.0.1/", "jwe", false, false), "user-42")

        // Mode 1 stores the session's user id and returns the same session.
        assertEquals(session, LocalUserAction(config, 1).invoke(session))
        val stored = prefs.getString("localUserId", null)!!
        // The stored string differs from the plain id.
        assertNotEquals("user-42", stored)
        // Read back the way the session loader decrypts it: [iv length][iv][cipher text].
        val combined = Base64.decode(stored, Base64.NO_WRAP)
        // Stored layout after Base64: byte 0 is the IV length n, bytes 1..n the IV, the rest
        // cipher text with the GCM tag; `and 0xFF` reads byte 0 unsigned. Example: n = 12 gives
        // ivEnd 13, so the IV is bytes 1 to 12 and the cipher text starts at 13.
        val ivEnd = (combined[0].toInt() and 0xFF) + 1
        // The AES key is read from the fake keystore under the alias "SecretKeyMarker".
        val key = (KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.getEntry("SecretKeyMarker", null) as KeyStore.SecretKeyEntry).secretKey
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // 128 is the GCM tag length in bits.
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, combined.copyOfRange(1, ivEnd)))
        assertEquals("user-42", String(cipher.doFinal(combined.copyOfRange(ivEnd, combined.size)), Charsets.UTF_8))

        // Mode 0 asks for a session with the decrypted id; the key made above is reused.
        assertEquals("single", LocalUserAction(config, 0).invoke("user-42"))
        assertEquals(listOf<String?>("user-42"), requested)
        // Still one key, so the key made in mode 1 was reused rather than a second one created.
        assertEquals(1, FakeAndroidKeyStore.keys.size)
    }

    @Test
    fun sessionExtrasAreTheOptionalUserInfo() {
        val parser = SessionExtrasParser()
        // With no userInfo object, parse returns null.
        assertNull(parser.parse(JSONObject("""{"paymentBaseUrl":"u","token":"t"}""")))
        // A JSON null avatarUrl becomes a Kotlin null in UserInfo.
        val user = parser.parse(JSONObject("""{"userInfo":{"userName":"Ann","avatarUrl":null}}"""))!!
        assertEquals(UserInfo("Ann", null), user)
    }
}
