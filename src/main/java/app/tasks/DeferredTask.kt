/*
 * Runs one of several jobs chosen by kind, casting the slots first, second and third to the types
 * that kind expects, so a slot of the wrong type fails with ClassCastException when invoked. Kind
 * 2 posts a serialized request with a token header and returns ResponseParser's reading of the
 * reply. Kind 3 turns session JSON into a WebSession, kind 4 builds a purchases GET request from
 * optional filters, kind 5 forwards an event through EventSender and returns Unit, and kind 6
 * builds a receipt POST request; any other kind throws UnsupportedOperationException.
 */
package app.tasks

import http.ResponseParser
import org.json.JSONObject
import app.payment.UserInfo
import app.payment.WebSession
import app.payment.WebSessionLoader
import app.events.ConfigHolder
import remote.FsaRequest
import app.events.HostMatcher
import ru.ok.tracer.lite.crash.report.TracerCrashReportLite
import ru.rustore.sdk.pay.model.RuStorePaymentException
import ru.rustore.sdk.pay.model.Url
import serialization.RequestSerializer
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import ru.rustore.sdk.pay.model.AcknowledgementState
import ru.rustore.sdk.pay.model.ProductPurchaseStatus
import ru.rustore.sdk.pay.model.ProductType
import ru.rustore.sdk.pay.model.PurchaseStatus
import ru.rustore.sdk.pay.model.SubscriptionPurchaseStatus
import app.payment.GetRequest
import java.util.ArrayList
import ru.rustore.sdk.pay.model.AppUserEmail
import ru.rustore.sdk.pay.model.PurchaseId
import app.payment.PostRequest
import payments.EventBridge
import events.EventContext
import dispatch.EventSender

class DeferredTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            2 -> {
                val responseParser = (first as ConfigHolder).config
                val token = second as String
                val request = third as FsaRequest
                // Only a connection whose request body was sent is disconnected on failure.
                var connection: HttpURLConnection? = null
                try {
                    // When the system property referrer.fsa.url is set, it replaces the built-in
                    // endpoint; URL rejects a malformed value before any connection is opened.
                    val url = URL(System.getProperty("referrer.fsa.url", "https://ad.mail.ru/fsa/"))
                    val body = RequestSerializer.serialize(request)
                    val urlConnection = url.openConnection() as HttpURLConnection
                    // Both limits are in milliseconds, so connecting and reading each give up
                    // after 30 seconds.
                    urlConnection.connectTimeout = 30000
                    urlConnection.readTimeout = 30000
                    // Host name checking is done by HostMatcher against this URL (HTTPS only).
                    (urlConnection as? HttpsURLConnection)?.hostnameVerifier = HostMatcher(url, 0)
                    urlConnection.requestMethod = "POST"
                    // The header is the literal prefix plus the token, so token abc is sent as
                    // Token abc.
                    urlConnection.setRequestProperty("Authorization", "Token " + token)
                    urlConnection.doOutput = true
                    // use closes the output stream after the UTF-8 bytes are written, also when
                    // writing throws.
                    urlConnection.outputStream.use { outputStream ->
                        outputStream.write(body.toByteArray(Charsets.UTF_8))
                        outputStream.flush()
                    }
                    connection = urlConnection
                    ResponseParser.read(urlConnection)
                } finally {
                    // The finally also runs after ResponseParser.read returns, so a connection
                    // that got this far is disconnected on success as well.
                    connection?.disconnect()
                }
            }
            3 -> {
                val deserializer = (first as WebSessionLoader).deserializer
                val json = second as String
                val sourceUrl = third as Url
                // Any exception from parsing, such as a missing url, jwe, userInfo or userName key
                // or a value of the wrong type, is caught here and becomes the reported error
                // below instead of escaping directly.
                val result = runCatching {
                    val jsonObject = JSONObject(json)
                    val url = jsonObject.getString("url")
                    val jwe = jsonObject.getString("jwe")
                    // A missing or JSON-null sandboxEnabled counts as false rather than failing.
                    val sandboxEnabled = if (jsonObject.has("sandboxEnabled") && !jsonObject.isNull("sandboxEnabled")) {
                        jsonObject.getBoolean("sandboxEnabled")
                    } else {
                        false
                    }
                    val userInfoJson = jsonObject.getJSONObject("userInfo")
                    val userName = userInfoJson.getString("userName")
                    val avatarUrl = if (userInfoJson.has("avatarUrl") && !userInfoJson.isNull("avatarUrl")) {
                        Url(userInfoJson.getString("avatarUrl"))
                    } else {
                        null
                    }
                    val userInfo = UserInfo(userName, avatarUrl)
                    // Unlike the required keys, a missing whitelabel never fails and defaults to
                    // false.
                    val whitelabel = jsonObject.optBoolean("whitelabel", false)
                    WebSession(url, jwe, sandboxEnabled, whitelabel, userInfo, sourceUrl)
                }
                val error = result.exceptionOrNull()
                if (error == null) {
                    result.getOrThrow()
                } else {
                    // The cause's message is appended as it is, so a null message appears as the
                    // text null after the prefix.
                    val message = "Error deserialization of web session. " + "Message: " + error.message
                    val exception = RuStorePaymentException.RuStorePaymentCommonException(message)
                    val tracer: TracerCrashReportLite = deserializer.errorReporter.tracer
                    // The error is reported before it is thrown, so callers receive
                    // RuStorePaymentCommonException in place of the original parsing exception.
                    tracer.report(exception)
                    throw exception
                }
            }
            5 -> {
                EventSender.send((first as EventBridge).channel, second as String, third as EventContext)
                Unit
            }
            4 -> {
                val status = second as PurchaseStatus?
                val params = ArrayList<String>()
                when (first as ProductType?) {
                    ProductType.CONSUMABLE_PRODUCT -> params.add("productType=CONSUMABLE")
                    ProductType.NON_CONSUMABLE_PRODUCT -> params.add("productType=NON_CONSUMABLE")
                    ProductType.SUBSCRIPTION -> params.add("productType=SUBSCRIPTION")
                    else -> {}
                }
                // Only these two status types add purchaseStatus, using their name; a null status
                // or any other PurchaseStatus subtype adds nothing.
                if (status is ProductPurchaseStatus) {
                    params.add("purchaseStatus=" + status.name)
                } else if (status is SubscriptionPurchaseStatus) {
                    params.add("purchaseStatus=" + status.name)
                }
                val acknowledgementState = third as AcknowledgementState?
                if (acknowledgementState != null) {
                    params.add("acknowledgementState=" + acknowledgementState.name)
                }
                // Parameters keep the fixed order productType, purchaseStatus,
                // acknowledgementState. For example, SUBSCRIPTION with no status and no
                // acknowledgement state gives api/v1/purchases?productType=SUBSCRIPTION, while all
                // three null gives api/v1/purchases with no question mark.
                val builder = StringBuilder("api/v1/purchases")
                if (params.isNotEmpty()) {
                    builder.append("?")
                    builder.append(params.joinToString("&"))
                }
                val path = builder.toString()
                GetRequest(path, emptyMap())
            }
            6 -> {
                val purchaseId = second as PurchaseId
                val email = third as AppUserEmail
                val map = mapOf(
                    Pair("purchaseId", purchaseId.value),
                    Pair("email", email.value),
                )
                val json = JSONObject(map).toString()
                // Every backslash is removed from the serialized JSON, including any escape that
                // JSONObject added inside the id or email values.
                val body = json.replace("\\", "")
                PostRequest(emptyMap(), "v1/monetization/api/receipt/send", body)
            }
            // The parked kinds wait in src/pending/java/app/tasks/DeferredTask.kt until their classes exist.
            else -> throw UnsupportedOperationException("DeferredTask kind $kind is parked")
        }
    }
}
