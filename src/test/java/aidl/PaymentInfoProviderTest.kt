/*
 * Checks that a payment-info request made through the proxy arrives at a stub implementation with
 * its package name, flag and callback unchanged. The proxy's remote is set to the stub object
 * itself, so the test needs no bound service.
 */
package aidl

import android.os.Binder
import android.os.IInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.vk.store.provider.RuStorePaymentInfoProvider

/** The payment-info request crosses the binder with the package, the flag and the callback. */
@RunWith(RobolectricTestRunner::class)
class PaymentInfoProviderTest {

    @Test
    fun proxyRequestReachesTheService() {
        // Arguments are collected in call order so that one list comparison checks all three.
        val received = ArrayList<Any?>()
        val service = object : PaymentInfoProviderStub() {
            override fun requestPaymentInfo(packageName: String, flag: Boolean, callback: IInterface) {
                received.addAll(listOf(packageName, flag, callback.asBinder()))
            }
        }
        // The callback interface only wraps this Binder, so the assertion can compare the received
        // asBinder() result to it by identity.
        val callback = Binder()
        val proxy = PaymentInfoProviderProxy().apply { remote = service }
        proxy.requestPaymentInfo("app.hknmtta.obdscan", true, IInterface { callback })

        assertEquals(listOf("app.hknmtta.obdscan", true, callback), received)
        // Looking up the stub by the provider descriptor must return the stub itself.
        assertSame(service, service.queryLocalInterface(RuStorePaymentInfoProvider.DESCRIPTOR))
    }
}
