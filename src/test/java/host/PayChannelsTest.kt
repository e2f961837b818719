package host

import aidl.PaymentInfoProviderStub
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.IInterface
import android.os.Looper
import android.os.Parcel
import app.flutter.billing.FlutterMainPeriod
import app.flutter.billing.FlutterProduct
import app.flutter.billing.FlutterProductType
import app.flutter.billing.FlutterSubscriptionInfo
import app.flutter.billing.FlutterSubscriptionPeriodWrapper
import app.flutter.billing.FlutterTrialPeriod
import app.flutter.billing.ProductsChannel
import app.flutter.billing.UserAuthApi
import app.payment.PayClient
import app.payment.c2_2
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.GeneratedPluginRegistrant
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The pay plugin's product and user calls through the registrant, the pay client and a local pay backend. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PayChannelsTest {
    private val pay = "dev.flutter.pigeon.flutter_rustore_pay."
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var engine: FlutterEngine
    private var server: HttpsServer? = null

    @Before
    fun attach() {
        engine = FlutterEngine(app)
        GeneratedPluginRegistrant.registerWith(engine)
    }

    @After
    fun detach() {
        server?.stop(0)
        System.clearProperty("app.payment.baseUrl")
        System.clearProperty("app.payment.trustedCertificate")
        PayClient.instance = null
        c2_2.z4 = null
    }

    private fun call(channel: String, codec: Any?, args: List<Any?>): Pair<Boolean, Any?> {
        val messageCodec = codec as MessageCodec<Any?>
        val done = CountDownLatch(1)
        var reply: Any? = null
        engine.dartExecutor.handleMessageFromDart(pay + channel, messageCodec.encodeMessage(args)) {
            reply = it?.let { buffer -> messageCodec.decodeMessage(buffer) }
            done.countDown()
        }
        // The store service's connection is delivered on the main looper.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done.await(10, TimeUnit.MILLISECONDS)) break
        }
        return (done.count == 0L) to reply
    }

    /** A local pay backend over TLS, with a fresh certificate that the run trusts through the setting. */
    private fun startBackend(path: String, answer: String, requests: MutableList<String>) {
        val dir = File(System.getProperty("java.io.tmpdir"), "pay-backend-" + System.nanoTime()).apply { mkdirs() }
        val store = File(dir, "server.p12")
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        fun run(vararg command: String) = ProcessBuilder(*command).redirectErrorStream(true).start().let { it.inputStream.bufferedReader().readText().also { _ -> it.waitFor() } }
        run(keytool, "-genkeypair", "-alias", "srv", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1",
            "-ext", "SAN=ip:127.0.0.1", "-validity", "2", "-keystore", store.path, "-storetype", "PKCS12", "-storepass", "secret")
        File(dir, "server.pem").writeText(run(keytool, "-exportcert", "-rfc", "-alias", "srv", "-keystore", store.path, "-storepass", "secret"))
        val keyStore = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, "secret".toCharArray()) } }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, "secret".toCharArray()) }
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keyManagers.keyManagers, null, null) })
            createContext(path) { exchange ->
                requests += exchange.requestMethod + " " + exchange.requestURI + " " + exchange.requestHeaders.getFirst("Sdk-Version") + " " +
                    exchange.requestBody.reader().readText()
                val body = answer.toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        System.setProperty("app.payment.baseUrl", "https://127.0.0.1:${server!!.address.port}/")
        System.setProperty("app.payment.trustedCertificate", File(dir, "server.pem").path)
    }

    @Test
    fun getProductsAnswersTheBackendsActiveProducts() {
        val requests = ArrayList<String>()
        startBackend("/public/v1/apps/obdscan/products/searches/active-products", """{"body":[
            {"productId":"p1","type":"CONSUMABLE","amountLabel":"99 ₽","price":9900,"currency":"RUB","imageUrl":"https://img/p1","title":"Scan","description":null},
            {"productId":"s1","type":"SUBSCRIPTION","amountLabel":"199 ₽","currency":"RUB","imageUrl":"https://img/s1","title":"Pro",
             "subscriptionInfo":{"periods":[{"period":"PROMO","duration":"P7D","currency":"RUB","price":0},{"period":"STANDARD","duration":"P1M","currency":"RUB","price":19900}]}}]}""", requests)

        val answer = call("RuStoreProductApi.getProducts", ProductsChannel.codec.value, listOf(listOf("p1", "s1")))

        assertEquals(listOf("""POST /public/v1/apps/obdscan/products/searches/active-products 11.1.0 {"productIds":["p1","s1"]}"""), requests)
        assertEquals(true to listOf(listOf(
            FlutterProduct("p1", FlutterProductType.CONSUMABLE_PRODUCT, "99 ₽", 9900L, "RUB", "https://img/p1", "Scan", null, null),
            FlutterProduct("s1", FlutterProductType.SUBSCRIPTION_PRODUCT, "199 ₽", null, "RUB", "https://img/s1", "Pro", null,
                FlutterSubscriptionInfo(FlutterSubscriptionPeriodWrapper(trialPeriod = FlutterTrialPeriod("P7D", "RUB", 0),
                    mainPeriod = FlutterMainPeriod("P1M", "RUB", 19900)))),
        )), answer)
    }

    @Test
    fun authorizationStatusWithoutTheStoreAppAnswersItsError() {
        val (answered, reply) = call("RuStoreUserApi.getUserAuthorizationStatus", UserAuthApi.codec.value, emptyList())

        assertEquals(true, answered)
        assertEquals("RuStoreNotInstalledException", (reply as List<*>)[0])
    }

    @Test
    fun theStoresSessionMakesTheUserAuthorized() {
        val component = ComponentName("ru.vk.store", "ru.vk.store.provider.PaymentInfoService")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "ru.vk.store" })
        shadowOf(app.packageManager).addServiceIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForService(component, IntentFilter("ru.vk.store.provider.RuStorePaymentInfoProvider"))
        val service = object : PaymentInfoProviderStub() {
            override fun requestPaymentInfo(packageName: String, flag: Boolean, callback: IInterface) {
                val data = Parcel.obtain()
                data.writeInterfaceToken("ru.vk.store.provider.RuStorePaymentInfoProviderCallback")
                data.writeString("""{"paymentBaseUrl":"https://127.0.0.1/","token":"t1"}""")
                callback.asBinder().transact(1, data, Parcel.obtain(), 0)
            }
        }
        shadowOf(app).setComponentNameAndServiceForBindService(component, service)

        assertEquals(true to listOf(true), call("RuStoreUserApi.getUserAuthorizationStatus", UserAuthApi.codec.value, emptyList()))
    }

    @Test
    fun withoutAPayClientTheCallAnswersEmpty() {
        c2_2.z4 = null
        assertEquals(true to null, call("RuStoreProductApi.getProducts", ProductsChannel.codec.value, listOf(listOf("p1"))))
    }
}
