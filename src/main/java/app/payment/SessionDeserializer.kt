package app.payment

import org.json.JSONObject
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
 * Reads the store app's payment-info JSON through the first commit's reader, PaymentActionDispatcher
 * kind 21 (required paymentBaseUrl and token; a failure is reported and thrown).
 */
fun SessionDeserializer.deserialize(json: String): AuthorizedSession =
    PaymentActionDispatcher(21, this).invoke(json) as AuthorizedSession
