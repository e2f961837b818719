// Stand-in for the pay backend (the billing service the pay client calls), which cannot run here: a
// plain HTTPS server on 127.0.0.1 (a free port, a certificate made when it starts) that answers the
// paths the pay code calls, in the shapes the code reads, from its own catalogue and the purchases
// that the creation requests make. It answers unpaid: no request makes a purchase paid; a payment
// start only moves it to PROCESSING and gives a plain page of this server.
package app.payment

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.json.JSONArray
import org.json.JSONObject

class LocalPayBackend(private val log: (String) -> Unit = {}) {
    /** A test's own answer to a request (method, uri, payment token, body), given before this server's; null: this server answers. */
    @Volatile var overlay: ((String, String, String?, String) -> Pair<Int, String>?)? = null

    /** The PEM file of the server's certificate, which the pay client is to trust. */
    val certificate: File

    /** The server's base URL, which the pay calls are to go to. */
    val baseUrl: String

    private val server: HttpsServer

    private class Product(val id: String, val type: String, val title: String, val description: String, val price: Int,
                          val periods: List<Triple<String, String, Int>>? = null)

    private class Purchase(val id: String, val product: Product, val type: String, val quantity: Int, val orderId: String?,
                           var developerPayload: String?, val time: Date) {
        var status = "INVOICE_CREATED"
        var acknowledgement = "PENDING"
        var coupon: String? = null
        var bonuses = "ACCRUAL"
    }

    private val products = listOf(
        Product("scan_report", "CONSUMABLE", "Scan report", "One full diagnostic report", 9900),
        Product("pro_unlock", "NON_CONSUMABLE", "Pro features", "Live data and freeze frames for good", 49900),
        Product("pro_month", "SUBSCRIPTION", "Pro subscription", "Every feature, renewed monthly", 19900,
            listOf(Triple("PROMO", "P7D", 0), Triple("STANDARD", "P1M", 19900))),
    )
    private val coupons = mapOf("welcome10" to (10 to "SAPPHIRE"), "spring5" to (5 to "EMERALD"))
    private val methods = listOf("CARD", "SBP", "SBER_PAY", "ERIP", "MOBILE_PHONE", "CARD_BINDING", "SBP_BINDING")
    private val purchases = LinkedHashMap<String, Purchase>()
    private val bonusBalance = 50
    private var consent = "NOT_REQUESTED"
    private var errors = 0
    private var users = 0
    private var tokens = 0
    private val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()

    init {
        val dir = File(System.getProperty("java.io.tmpdir"), "pay-backend-" + System.nanoTime()).apply { mkdirs() }
        val store = File(dir, "server.p12")
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        fun run(vararg command: String) = ProcessBuilder(*command).redirectErrorStream(true).start().let { it.inputStream.bufferedReader().readText().also { _ -> it.waitFor() } }
        run(keytool, "-genkeypair", "-alias", "srv", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1",
            "-ext", "SAN=ip:127.0.0.1", "-validity", "2", "-keystore", store.path, "-storetype", "PKCS12", "-storepass", "secret")
        certificate = File(dir, "server.pem").apply { writeText(run(keytool, "-exportcert", "-rfc", "-alias", "srv", "-keystore", store.path, "-storepass", "secret")) }
        val keyStore = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, "secret".toCharArray()) } }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, "secret".toCharArray()) }
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keyManagers.keyManagers, null, null) })
            createContext("/") { handle(it) }
            start()
        }
        baseUrl = "https://127.0.0.1:${server.address.port}/"
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes()
        val method = exchange.requestMethod
        val uri = exchange.requestURI
        log("$method $uri ${body.size} bytes")
        val token = exchange.requestHeaders.getFirst("RuStore-Payment-Token")
        val (code, text) = try {
            overlay?.invoke(method, uri.toString(), token, String(body)) ?: synchronized(this) { answer(method, uri.path, uri.rawQuery, token, String(body)) }
        } catch (e: Exception) {
            error(400, "BAD_REQUEST", e.toString())
        }
        val bytes = text.toByteArray()
        exchange.responseHeaders.add("Content-Type", if (text.startsWith("<")) "text/html; charset=utf-8" else "application/json")
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun answer(method: String, path: String, query: String?, token: String?, body: String): Pair<Int, String> {
        val parts = path.trim('/').split('/')
        // The segment after one of these names is an id: the console app's or a purchase's.
        val at = (1 until parts.size).firstOrNull { parts[it - 1] in listOf("apps", "purchases", "purchase", "pay") }
        val call = "$method " + parts.mapIndexed { i, part -> if (i == at) "{}" else part }.joinToString("/")
        val purchase = at?.let { purchases[parts[it]] }
        val missing = at != null && parts[at - 1] != "apps" && purchase == null
        when (call) {
            "POST v2/monetization/api/token/anonymous" -> {
                val json = JSONObject(body)
                json.getString("packageName")
                val user = json.optString("localUserId").ifEmpty { "user-" + ++users }
                return ok(JSONObject().put("url", baseUrl).put("jwe", "jwe-" + ++tokens).put("localUserId", user).put("sandboxEnabled", true))
            }
            "POST public/v1/apps/{}/products/searches/active-products" -> {
                // The app id in the path is ignored, so every app gets this same fixed catalogue;
                // the real service answers with the products of the app named in the path.
                val ids = JSONObject(body).getJSONArray("productIds").let { ids -> List(ids.length()) { ids.getString(it) } }
                return ok(JSONArray(products.filter { it.id in ids }.map { product(it) }))
            }
            "GET pay/{}" -> {
                if (purchase == null) return error(404, "PURCHASE_NOT_FOUND", "No purchase ${parts[1]}")
                return 200 to "<html><body><h1>${purchase.product.title}</h1><p>${label(amount(purchase))}: the payment page of a stand-in pay " +
                    "backend. No payment is taken here: purchase ${purchase.id} stays ${purchase.status}.</p></body></html>"
            }
        }
        // Any non-blank RuStore-Payment-Token header passes, even one this server never issued,
        // whereas the real pay backend accepts only a token it issued.
        if (token.isNullOrBlank()) return error(401, "UNAUTHORIZED", "No payment token")
        if (missing) return error(404, "PURCHASE_NOT_FOUND", "No purchase ${parts[at!!]}")
        when (call) {
            "POST api/v1/purchases" -> {
                val json = JSONObject(body)
                val product = products.firstOrNull { it.id == json.getString("productId") }
                    ?: return error(404, "PRODUCT_NOT_FOUND", "No product ${json.getString("productId")}")
                val quantity = json.optInt("quantity", 1)
                if (quantity < 1 || quantity > 1 && product.type != "CONSUMABLE") return error(400, "INVALID_QUANTITY", "Quantity $quantity of ${product.id}")
                val type = json.getString("purchaseType")
                if (type != "ONE_STEP" && type != "TWO_STEP") return error(400, "INVALID_PURCHASE_TYPE", type)
                val created = Purchase("pu-" + (purchases.size + 1), product, type, quantity, json.optString("orderId").ifEmpty { null },
                    json.optString("developerPayload").ifEmpty { null }, Date())
                purchases[created.id] = created
                return ok(JSONObject().put("purchaseId", created.id))
            }
            "GET api/v1/purchases" -> {
                val filters = query.orEmpty().split('&').filter { it.contains('=') }.associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
                return ok(JSONArray(purchases.values.reversed().map { purchase(it) }.filter { json ->
                    filters.all { (key, value) -> json.optString(key) == value }
                }))
            }
            "GET api/v1/purchases/{}" -> return ok(purchase(purchase!!))
            // Only a paid two-step purchase is confirmed, and nothing is paid here.
            "POST api/v1/purchases/{}/confirmation" -> return refused(purchase!!, "confirmed")
            "POST api/v1/purchases/{}/cancellation" -> {
                if (purchase!!.type != "TWO_STEP" || purchase.status !in UNPAID) return refused(purchase, "cancelled")
                purchase.status = "CANCELLED"
                return ok(JSONObject())
            }
            "POST api/v1/purchases/{}/rejection" -> {
                if (purchase!!.status !in UNPAID) return refused(purchase, "rejected")
                purchase.status = "REJECTED"
                return ok(JSONObject())
            }
            "POST api/v1/purchases/{}/acknowledgement" -> {
                val json = JSONObject(body)
                purchase!!.acknowledgement = json.getString("acknowledgementState")
                json.optString("developerPayload").ifEmpty { null }?.let { purchase.developerPayload = it }
                return ok(JSONObject().put("acknowledgementState", purchase.acknowledgement))
            }
            "GET v1/monetization/api/purchase/{}/extras" -> {
                val available = JSONArray(listOf("CARD", "SBP", "SBER_PAY", "ERIP").map { JSONObject().put("paymentMethod", it) })
                    .put(JSONObject().put("paymentMethod", "CARD").put("bindingInfo", binding("card-1").put("maskedNumber", "*4242").put("paymentSystem", "MIR")))
                    .put(JSONObject().put("paymentMethod", "SBP").put("bindingInfo", binding("sbp-1").put("bankName", "Sample Bank")))
                return ok(JSONObject().put("paymentMethods", JSONObject().put("availablePaymentMethods", available))
                    .put("discount", discount(purchase!!)).put("pspConsentStatus", consent))
            }
            "PUT v1/monetization/api/purchase/{}/discount" -> {
                if (purchase!!.status !in UNPAID) return refused(purchase, "discounted")
                val json = JSONObject(body)
                val coupon = json.optJSONArray("selectedCoupons")?.optString(0)?.ifEmpty { null }
                if (coupon != null && coupon !in coupons) return error(404, "COUPON_NOT_FOUND", "No coupon $coupon")
                purchase.coupon = coupon
                purchase.bonuses = json.optJSONObject("bonuses")?.getString("state") ?: "ACCRUAL"
                return ok(discount(purchase))
            }
            "POST v1/monetization/api/purchase/{}/payment" -> {
                if (purchase!!.status !in UNPAID) return refused(purchase, "paid")
                val json = JSONObject(body)
                val type = json.getString("paymentMethodType")
                if (type !in methods) return error(400, "UNKNOWN_PAYMENT_METHOD", type)
                if (type.endsWith("_BINDING") && json.optString("bindingId") !in listOf("card-1", "sbp-1")) return error(404, "BINDING_NOT_FOUND", json.optString("bindingId"))
                purchase.status = "PROCESSING"
                val answer = JSONObject().put("purchaseId", purchase.id).put("invoiceId", "in-" + purchase.id).put("purchaseType", purchase.type)
                if (type != "SBP_BINDING") answer.put("paymentUrl", "${baseUrl}pay/${purchase.id}?method=$type")
                return ok(answer)
            }
            "GET api/v1/keys/public" -> {
                val key = Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(keyPair.public.encoded)
                return ok(JSONArray().put(JSONObject().put("keyId", "key-1").put("publicKey", "-----BEGIN PUBLIC KEY-----\n$key\n-----END PUBLIC KEY-----")))
            }
            "GET api/v1/bank" -> return ok(JSONArray(listOf("Sample Bank" to "samplebank", "Second Bank" to "secondbank").map { (name, scheme) ->
                JSONObject().put("name", name).put("logoUrl", "${baseUrl}images/$scheme.png").put("packageName", "com.example.$scheme").put("schema", scheme)
            }))
            "PUT v1/monetization/api/agreement/PSP_BINDING" -> {
                val granted = JSONObject(body).getBoolean("value")
                consent = if (granted) "GRANTED" else "DENIED"
                return ok(JSONObject().put("value", granted))
            }
            // A receipt is sent for a paid purchase only, and nothing is paid here.
            "POST v1/monetization/api/receipt/send" -> {
                val id = JSONObject(body).getString("purchaseId")
                return purchases[id]?.let { refused(it, "sent a receipt") } ?: error(404, "PURCHASE_NOT_FOUND", "No purchase $id")
            }
            // The subscriptions that are paid for: none, as nothing is paid here.
            "GET v1/monetization/api/sber-subscriptions" -> return ok(JSONArray())
        }
        return error(404, "NOT_FOUND", "No $method $path")
    }

    private fun ok(body: Any) = 200 to JSONObject().put("body", body).toString()

    private fun error(code: Int, errorCode: String, message: String) =
        code to JSONObject().put("errorCode", errorCode).put("message", message).put("errorId", "error-" + ++errors).toString()

    private fun refused(purchase: Purchase, what: String) =
        error(400, "INVALID_PURCHASE_STATUS", "A ${purchase.type} purchase in status ${purchase.status} cannot be $what")

    private fun product(product: Product) = JSONObject().put("productId", product.id).put("type", product.type)
        .put("amountLabel", label(product.price)).put("price", product.price).put("currency", "RUB")
        .put("imageUrl", "${baseUrl}images/${product.id}.png").put("title", product.title).put("description", product.description)
        .put("subscriptionInfo", product.periods?.let { periods ->
            JSONObject().put("periods", JSONArray(periods.map { (period, duration, price) ->
                JSONObject().put("period", period).put("duration", duration).put("currency", "RUB").put("price", price)
            }))
        })

    private fun purchase(purchase: Purchase) = JSONObject().put("purchaseId", purchase.id).put("productId", purchase.product.id)
        .put("invoiceId", "in-" + purchase.id).put("orderId", purchase.orderId).put("purchaseType", purchase.type)
        .put("purchaseStatus", purchase.status).put("productType", purchase.product.type).put("description", purchase.product.title)
        .put("purchaseTime", date(purchase.time)).put("amount", amount(purchase)).put("amountLabel", label(amount(purchase)))
        .put("currency", "RUB").put("developerPayload", purchase.developerPayload).put("sandbox", true).put("quantity", purchase.quantity)
        .put("acknowledgementState", purchase.acknowledgement)
        .put("gracePeriodEnabled", false)

    private fun binding(id: String) = JSONObject().put("bindingId", id).put("bankIcon", "${baseUrl}images/bank.png")
        .put("paymentSystemIcon", "${baseUrl}images/system.png")

    /**
     * The purchase's discount: its coupon (nominal in roubles) and bonuses (1 bonus = 1 rouble, up to
     * 30 % of the price, not beside a coupon); 5 % of what is paid is accrued when no bonuses are spent.
     */
    private fun discount(purchase: Purchase): JSONObject {
        val original = purchase.product.price * purchase.quantity
        val couponDiscount = purchase.coupon?.let { minOf(coupons.getValue(it).first * 100, original - 100) } ?: 0
        val withdrawal = minOf(bonusBalance, original * 3 / 1000)
        val state = when {
            purchase.bonuses != "WITHDRAWAL" -> "ACCRUAL"
            purchase.coupon != null -> "COUPON_MAX_DISCOUNT"
            withdrawal == 0 -> "NOTHING_TO_REDEEM"
            else -> "WITHDRAWAL"
        }
        val bonusesDiscount = if (state == "WITHDRAWAL") withdrawal * 100 else 0
        val total = original - couponDiscount - bonusesDiscount
        return JSONObject().put("originalPrice", original).put("totalPrice", total).put("totalDiscount", couponDiscount + bonusesDiscount)
            .put("couponDiscount", couponDiscount).put("bonusesDiscount", bonusesDiscount).put("coupons", JSONArray(coupons.keys))
            .put("couponItems", JSONArray(coupons.map { (id, coupon) -> JSONObject().put("id", id).put("nominal", coupon.first).put("color", coupon.second) }))
            .put("selectedCoupons", JSONArray(listOfNotNull(purchase.coupon)))
            .put("bonuses", JSONObject().put("state", state).put("totalCount", bonusBalance).put("availableWithdrawalCount", withdrawal)
                .put("accumulateAmount", if (state == "WITHDRAWAL") 0 else total / 2000))
    }

    private fun amount(purchase: Purchase) = discount(purchase).getInt("totalPrice")

    private fun label(amount: Int) = if (amount % 100 == 0) "${amount / 100} ₽" else "%d,%02d ₽".format(amount / 100, amount % 100)

    private fun date(date: Date) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

    private companion object {
        val UNPAID = listOf("INVOICE_CREATED", "PROCESSING")
    }
}
