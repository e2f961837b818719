package app.payment

import ru.rustore.sdk.pay.model.Url

/** The payment session: where the pay API is and which token authorizes the calls. */
sealed interface Session {
    val token: String
}

/** A session the pay client's session host keeps (PurchaseViewModelHost.set, FunctionRefInvoker 4): the store app's, a web page's, or none. */
sealed interface KeptSession : Session

/** Session handed out by the store app for its signed-in user. */
data class AuthorizedSession(
    val paymentBaseUrl: String,
    override val token: String,
    val sandboxEnabled: Boolean,
    val extras: UserInfo?,
    val whitelabel: Boolean,
    val deviceId: String?,
) : KeptSession

/** Session set by the payment web page: its base url and the JWE that serves as token. */
data class WebSession(
    val url: String,
    val jwe: String,
    val sandboxEnabled: Boolean,
    val whitelabel: Boolean,
    val userInfo: UserInfo,
    val sourceUrl: Url,
) : KeptSession {
    override val token: String
        get() = jwe
}

/** No user: there is no token, so purchases are unavailable. */
object UnauthorizedSession : KeptSession {
    override val token: String
        get() = ""
}

data class UserInfo(val userName: String, val avatarUrl: Url?)

/** The anonymous-token answer: session info plus the local user id to keep for the next call. */
data class AnonymousSession(val info: AnonymousSessionInfo, val localUserId: String)

data class AnonymousSessionInfo(
    val url: String,
    val jwe: String,
    val sandboxEnabled: Boolean,
    val whitelabel: Boolean,
) : Session {
    override val token: String
        get() = jwe
}

data class SessionToken(val token: String)
