/*
 * Calls each request builder directly and reads back method, path, body and headers without
 * sending anything. It covers purchase requests by kind, the active-products search, the PSP
 * binding agreement and the bank list. The bank list's install-id header depends on what is stored
 * in preferences.
 */
package app.payment

import app.install.InstallIdentifierReader
import app.install.PrefsWrapper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.rustore.sdk.pay.model.ConsoleApplicationId
import ru.rustore.sdk.pay.model.ProductId
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.RuStorePaymentException

/** The request builders' paths, methods and bodies. */
@RunWith(RobolectricTestRunner::class)
class PayRequestsTest {

    @Test
    fun purchaseRequestsByKind() {
        val id = PurchaseId("p-1")
        // The second argument picks the request: 0 gives the purchase GET, 1 its cancellation POST
        // and 2 its rejection POST.
        val get = PurchaseRequestProvider(id, 0).invoke() as RequestType
        val cancel = PurchaseRequestProvider(id, 1).invoke() as PostRequest
        val reject = PurchaseRequestProvider(id, 2).invoke() as PostRequest
        assertEquals("GET api/v1/purchases/p-1", get.method() + " " + get.path())
        assertEquals("POST api/v1/purchases/p-1/cancellation", cancel.method() + " " + cancel.path())
        assertEquals("api/v1/purchases/p-1/rejection", reject.path())
        // The cancellation is sent with no body.
        assertNull(cancel.body)
    }

    @Test
    fun activeProductsRequestNeedsTheConsoleAppId() {
        val ids = arrayListOf(ProductId("a/1"), ProductId("b"))
        val request = ActiveProductsRequestBuilder(ProductsRequestParams(ConsoleApplicationId("42")), ids).invoke() as PostRequest
        // The console app id 42 goes into the path, and the product ids go into the body
        // unchanged, the slash in a/1 included.
        assertEquals("public/v1/apps/42/products/searches/active-products", request.path())
        assertEquals("""{"productIds":["a/1","b"]}""", request.body)
        assertThrows(RuStorePaymentException.RuStorePayInvalidConsoleAppId::class.java) {
            // Without a console app id the builder throws instead of building a path.
            ActiveProductsRequestBuilder(ProductsRequestParams(null), ids).invoke()
        }
    }

    @Test
    fun pspBindingAgreementIsAPut() {
        val request = BindingAgreementLambda(UnauthorizedSession, true).invoke() as PutRequest
        assertEquals("PUT", request.method())
        assertEquals("v1/monetization/api/agreement/PSP_BINDING", request.path())
        assertEquals(true, JSONObject(request.body).getBoolean("value"))
    }

    @Test
    fun bankListRequestSendsTheStoredInstallIdOnly() {
        // Mode 0 is private; the install-id reader takes its identifier from these prefs.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("install", 0)
        val holder = RequestHolder(object : RequestFactory {
            override fun createRequest(request: RequestType) = error("not sent here")
        }, InstallIdProvider(InstallIdentifierReader(PrefsWrapper(prefs), null)))
        val bare = ProviderLambda(6, holder).invoke() as GetRequest
        assertEquals("GET api/v1/bank", bare.method() + " " + bare.path())
        // With nothing stored, no header is added.
        assertEquals(emptyMap<String, String>(), bare.headers())
        // The stored value is the identifier JSON; only its installationId reaches the request, as
        // the rustore-install-id header.
        prefs.edit().putString("INSTALL_IDENTIFIER_VALUE_KEY", """{"installationId":"i-1","versionCode":3,"installationDate":5}""").commit()
        assertEquals(mapOf("rustore-install-id" to "i-1"), (ProviderLambda(6, holder).invoke() as GetRequest).headers())
    }
}
