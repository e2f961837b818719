/*
 * Drives the install-identifier callback binder as the store app would, then checks what reached
 * the connection's handlers. Both lambdas given to the connection append to answers, so the list
 * records each transaction's delivery in call order. Code 1 carries a JSON string, and code 2
 * carries an error code that becomes an exception.
 */
package app.install

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.rustore.sdk.core.exception.RuStoreException
import ru.rustore.sdk.core.exception.RuStoreUserBannedException

@RunWith(RobolectricTestRunner::class)
class InstallIdentifierCallbackTest {
    private val answers = mutableListOf<Any?>()
    private val callback = CallbackStub(InstallServiceConnection("pkg", { it: Any? -> answers += it }, { it: Any? -> answers += it }, 0))

    /** The store app's answer on the install-identifier callback binder. */
    private fun answer(code: Int, write: Parcel.() -> Unit) {
        val data = Parcel.obtain()
        data.writeInterfaceToken("ru.vk.store.sdk.install.identifier.InstallIdentifierCallback")
        data.write()
        // Rewinding is needed because a parcel is read from its current position, which sits at
        // the end after writing.
        data.setDataPosition(0)
        callback.asBinder().transact(code, data, Parcel.obtain(), 0)
    }

    @Test
    fun identifierAndErrorCodesReachTheirHandlers() {
        answer(1) { writeString("""{"installationId":"i1","versionCode":3,"installationDate":5}""") }
        answer(2) { writeInt(1004) }
        answer(2) { writeInt(42) }

        assertEquals("""{"installationId":"i1","versionCode":3,"installationDate":5}""", answers[0])
        assertEquals(RuStoreUserBannedException::class.java, answers[1]!!.javaClass)
        assertEquals("Error code is 42", (answers[2] as RuStoreException).message)
    }
}
