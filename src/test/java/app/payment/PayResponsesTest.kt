/*
 * Checks how failed HTTP answers become payment exceptions, and how those exceptions become an
 * authorization status or a purchase availability result. StatusCodeChecker passes a 200 result
 * through unchanged. For an error status it throws a network exception whose code, message and id
 * come from the JSON body. NetworkErrorParser falls back to an "Internal error" code with an empty
 * id when the body is not JSON.
 */
package app.payment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.rustore.sdk.pay.model.PurchaseAvailabilityResult
import ru.rustore.sdk.pay.model.RuStorePaymentException
import ru.rustore.sdk.pay.model.UserAuthorizationStatus

/** Error mapping of HTTP answers and of the session state; the signing key lookup. */
@RunWith(RobolectricTestRunner::class)
class PayResponsesTest {

    /**
     * The checker is built over a target whose client is null; the cases here only call invoke on
     * a result.
     */
    private val checker = StatusCodeChecker(object : StatusTarget {
        override val client: Any? = null
    })

    @Test
    fun errorStatusBecomesNetworkExceptionFromTheBody() {
        val ok = NetworkRequestResult(200, "{}")
        assertSame(ok, checker.invoke(ok))
        // 401 is an error status, so invoke throws instead of returning; assertThrows hands back
        // that exception for the field checks below.
        val error = assertThrows(RuStorePaymentException.RuStorePaymentNetworkException::class.java) {
            checker.invoke(NetworkRequestResult(401, """{"errorCode":"NO_CONNECTION","message":"no","errorId":"e1"}"""))
        }
        assertEquals("NO_CONNECTION", error.code)
        assertEquals("e1", error.id)
        assertEquals("no", error.message)
        // NO_CONNECTION is the one network error that reads as "not authorized".
        assertEquals(UserAuthorizationStatus.UNAUTHORIZED, AuthStatusMapper.invoke(error))
    }

    @Test
    fun malformedErrorBodyGivesInternalError() {
        val error = NetworkErrorParser().parseNetworkError("<html>")
        assertEquals("Internal error", error.code)
        assertEquals("", error.id)
        val other = RuStorePaymentException.RuStorePaymentNetworkException("OTHER", "", "x")
        // assertSame shows the mapper rethrows the very exception it was given for a code other
        // than NO_CONNECTION, not a wrapped copy.
        assertSame(other, assertThrows(RuStorePaymentException::class.java) { AuthStatusMapper.invoke(other) })
    }

    @Test
    fun availabilityNeedsAToken() {
        // An unauthorized session maps to Unavailable with an EmptyPaymentTokenException cause,
        // while an authorized session carrying token "t" maps to the Available singleton.
        val unavailable = PurchaseAvailabilityMapper.invoke(UnauthorizedSession) as PurchaseAvailabilityResult.Unavailable
        assert(unavailable.cause is RuStorePaymentException.EmptyPaymentTokenException)
        assertSame(PurchaseAvailabilityResult.Available, PurchaseAvailabilityMapper.invoke(AuthorizedSession("https://h/", "t", false, null, false, null)))
    }
}
