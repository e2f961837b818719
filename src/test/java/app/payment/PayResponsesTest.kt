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

    private val checker = StatusCodeChecker(object : StatusTarget {
        override val client: Any? = null
    })

    @Test
    fun errorStatusBecomesNetworkExceptionFromTheBody() {
        val ok = NetworkRequestResult(200, "{}")
        assertSame(ok, checker.invoke(ok))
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
        assertSame(other, assertThrows(RuStorePaymentException::class.java) { AuthStatusMapper.invoke(other) })
    }

    @Test
    fun availabilityNeedsAToken() {
        val unavailable = PurchaseAvailabilityMapper.invoke(UnauthorizedSession) as PurchaseAvailabilityResult.Unavailable
        assert(unavailable.cause is RuStorePaymentException.EmptyPaymentTokenException)
        assertSame(PurchaseAvailabilityResult.Available, PurchaseAvailabilityMapper.invoke(AuthorizedSession("https://h/", "t", false, null, false, null)))
    }

    @Test
    fun signatureKeyIsPickedByItsId() {
        val keys = listOf(CheckoutRequest("k1", "pem1"), CheckoutRequest("k2", "pem2"))
        assertSame(keys[1], SwitchFunction(9, "k2").invoke(keys))
        val unknown = assertThrows(IllegalStateException::class.java) { SwitchFunction(9, "k3").invoke(keys) }
        assertEquals("Invalid signature. Not found key by id:k3", unknown.message)
    }

    @Test
    fun signedAnswerIsVerifiedWithTheKeysPem() {
        val pair = java.security.KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()
        val pem = "-----BEGIN PUBLIC KEY-----\n" +
            java.util.Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(pair.public.encoded) + "\n-----END PUBLIC KEY-----"
        val payload = """{"purchaseId":"p1"}"""
        val signed = java.security.Signature.getInstance("SHA256withRSA").run {
            initSign(pair.private); update(payload.toByteArray()); sign()
        }
        val params = ConfirmationParams(object : PaymentRequest {}, RsaPublicKeyParser())
        val verifiers = mutableListOf<Any?>()
        app.tasks.Singles.subscribe(
            common.PaymentActionHandler(20, params, payload).invoke(CheckoutRequest("k1", pem)) as app.tasks.Single,
            { throw it }, { verifiers.add(it) })
        val verifier = verifiers.single() as java.security.Signature
        assert(verifier.verify(signed))
    }
}
