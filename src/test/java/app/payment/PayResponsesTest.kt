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
    fun signingKeyComesFromTheKeptKeysElseFromTheBackend() {
        val paths = mutableListOf<String>()
        val api = KeysApi(object : RequestFactory {
            override fun createRequest(request: PaymentMethodInfo) = app.tasks.TaskSubscriber { ->
                paths.add(request.path())
                NetworkRequestResult(200, """{"body":[{"keyId":"k1","publicKey":"pem1"},{"keyId":"k2","publicKey":"pem2"}]}""")
            }
        })
        val prefs = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("PublicCertificatePrefs", 0)
        val store = CheckoutRequestRepository(KeysLoader(KeyListParser, PreferencesStorage(prefs), api))
        fun key(id: String) = app.tasks.FlatMapSingle(
            app.tasks.TaskSubscriber(app.tasks.LambdaTask(16, store, id)), PaymentActionHandler(1, store, id),
        ).blockingGet() as CheckoutRequest
        // Nothing kept yet: the list is fetched, every key kept, the asked one picked.
        assertEquals("pem2", key("k2").publicKeyPem)
        assertEquals(listOf("api/v1/keys/public"), paths)
        assertEquals("pem1", key("k1").publicKeyPem)
        assertEquals(1, paths.size)
        val unknown = assertThrows(IllegalStateException::class.java) { key("k3") }
        assertEquals("Invalid signature. Not found key by id:k3", unknown.message)
        assertEquals(2, paths.size)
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
