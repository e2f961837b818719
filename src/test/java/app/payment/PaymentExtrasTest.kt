/*
 * Drives PaymentExtrasInteractor through a hand-built object graph whose only network is a fake
 * RequestFactory. The fake records each request path and always answers 200 with the given methods
 * array, a fixed discount and a consent status. A test can therefore check both the URL the
 * interactor builds and how it filters the methods. One RequestFactory instance backs both the
 * extras source and the purchase repository. One PaymentMethodsCache is shared by the event
 * processor, the storage source and the launcher, which is how the loaded methods reach the later
 * purchase step.
 */
package app.payment

import android.Manifest
import android.location.Address
import android.location.Location
import android.location.LocationManager
import app.tasks.LambdaTask
import app.tasks.TaskSubscriber
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.ok.tracer.lite.TracerLite
import ru.ok.tracer.lite.crash.report.TracerCrashReportLite
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.RuStorePaymentException

/** The payment methods of a purchase: asked for the device's country, read, mapped and kept for the sheet. */
@RunWith(RobolectricTestRunner::class)
class PaymentExtrasTest {

    private val context = RuntimeEnvironment.getApplication()
    private val tracer = TracerCrashReportLite(TracerLite(context, "pay"))
    /**
     * Filled by the fake backend. JUnit makes a new instance for each test method, so the list is
     * fresh per test and paths.single() sees only this test's calls.
     */
    private val paths = mutableListOf<String>()
    private val cache = PaymentMethodsCache()
    private val endpoint = EndpointProvider(context)

    private fun interactor(methods: JSONArray): PaymentExtrasInteractor {
        val backend = object : RequestFactory {
            override fun createRequest(request: RequestType) = TaskSubscriber { ->
                paths.add(request.path())
                // Its coupons list holds c1, the coupon that the purchase launched in the first
                // test passes in its PurchaseArgs.
                val discount = JSONObject("""{"originalPrice":100,"totalPrice":100,"totalDiscount":0,"coupons":["c1"]}""")
                NetworkRequestResult(200, JSONObject().put("body", JSONObject()
                    .put("paymentMethods", JSONObject().put("availablePaymentMethods", methods))
                    .put("discount", discount).put("pspConsentStatus", "GRANTED")).toString())
            }
        }
        val holder = PaymentHolder(ExtrasDataSource(endpoint, backend), ExtrasPresenter(DiscountParser()))
        val crashReporter = CrashReporter(tracer)
        return PaymentExtrasInteractor(
            PaymentComponent(holder, BluetoothPlugin(PaymentMethodMapper(), DiscountMapper(), crashReporter)),
            PurchaseController(CheckoutRemoteSource(PurchaseRepositoryImpl(backend)), PurchaseEventProcessor(cache), ActionHolder()),
            PaymentMapper(PaymentConfig(PurchaseTypeMapper(crashReporter), crashReporter)),
            PaymentRepository(StorageSource(MemoryStorage()), StorageSource(cache)),
            ProfileStore(InstalledAppsSource(context)),
            ThemeProvider(),
        )
    }

    @Test
    fun methodsAreLoadedForTheDevicesCountryAndKeptForTheSheet() {
        // Permission, the last known GPS fix and the geocoder's answer are all in place before the
        // load, so the country lookup finds RU.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 55.75; longitude = 37.61 }
        shadowOf(context.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
        shadowOf(endpoint.geocoder).setFromLocation(listOf(Address(Locale.ROOT).apply { countryCode = "RU" }))
        val card = JSONObject().put("paymentMethod", "CARD")
        val methods = JSONArray().put(card).put(JSONObject().put("paymentMethod", "SBER_PAY"))

        val interactor = interactor(methods)
        val result = interactor.loadPaymentExtras(PurchaseId("p1")).blockingGet() as PaymentMethods

        assertEquals("v1/monetization/api/purchase/p1/extras?theme=LIGHT&countryCode=RU", paths.single())
        // Without the bank's app its method is not offered.
        assertEquals(setOf(PaymentMethodDto("CARD", null)), result.methods)
        // assertSame, not assertEquals: the cache must hold the very object the load returned.
        assertSame(result, cache.state)
        // The coupon choice is then checked against the discount just loaded.
        assertEquals(Unit, LambdaTask(13, PurchaseLauncher(PaymentMethodsRepository(cache), interactor.controller), PurchaseArgs(PurchaseId("p1"), listOf("c1"), 0)).invoke())
    }

    @Test
    fun anAnswerWithoutMethodsFails() {
        val e = assertThrows(RuStorePaymentException.RuStorePaymentCommonException::class.java) {
            // An empty methods array is the only change from the first test's answer; the discount
            // and the consent status are the same.
            interactor(JSONArray()).loadPaymentExtras(PurchaseId("p1")).blockingGet()
        }
        assertEquals("Empty payment methods", e.message)
        // Without location permission the request names no country.
        assertEquals("v1/monetization/api/purchase/p1/extras?theme=LIGHT&countryCode=", paths.single())
    }
}
