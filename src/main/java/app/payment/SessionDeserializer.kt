package app.payment

import org.json.JSONObject
import ru.rustore.sdk.pay.model.RuStorePaymentException
import ru.rustore.sdk.pay.model.Url

/** Turns the store app's payment-info JSON into an [AuthorizedSession]. */
class SessionDeserializer(val extrasParser: SessionExtrasParser, val crashReporter: CrashReporter)

/** Reads the optional "userInfo" object {userName, avatarUrl?} that comes beside the session. */
class SessionExtrasParser {
    fun parse(json: JSONObject): UserInfo? {
        val userInfo = json.optJSONObject("userInfo") ?: return null
        val avatarUrl = if (userInfo.has("avatarUrl") && !userInfo.isNull("avatarUrl")) Url(userInfo.getString("avatarUrl")) else null
        return UserInfo(userInfo.getString("userName"), avatarUrl)
    }
}

/**
 * Reads the store app's payment-info JSON: paymentBaseUrl and token are required, sandboxEnabled
 * and whitelabel default to false, an empty or missing deviceId is null. Any failure is reported
 * and thrown as RuStorePaymentCommonException carrying only the original message.
 */
fun SessionDeserializer.deserialize(json: String): AuthorizedSession {
    val result = runCatching {
        val jsonObject = JSONObject(json)
        val deviceId = jsonObject.optString("deviceId")
        AuthorizedSession(
            jsonObject.getString("paymentBaseUrl"),
            jsonObject.getString("token"),
            if (jsonObject.has("sandboxEnabled")) jsonObject.getBoolean("sandboxEnabled") else false,
            extrasParser.parse(jsonObject),
            jsonObject.optBoolean("whitelabel", false),
            if (deviceId.length > 0) deviceId else null,
        )
    }
    val error = result.exceptionOrNull() ?: return result.getOrThrow()
    val exception = RuStorePaymentException.RuStorePaymentCommonException(
        "Error deserialization of authorized session. Message: ${error.message}"
    )
    crashReporter.tracer.report(exception)
    throw exception
}
