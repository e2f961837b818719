package app.payment

import android.content.Context
import app.reactive.Schedulers
import payment.DeviceTokenProvider
import app.tasks.LambdaTask
import app.tasks.FlatMapSingle
import app.tasks.Single
import app.tasks.Singles
import app.tasks.TaskSubscriber
import app.util.FlowFinisher
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import ru.rustore.sdk.core.exception.RuStoreUserUnauthorizedException

/** The pay session as loaded: the session and where it came from. */
abstract class SessionState(@JvmField val session: Session)

/** A session handed out by the store app's payment-info service. */
class StoreSessionState(session: Session) : SessionState(session)

/** A session of an anonymous user, asked from the backend when the store app is not installed. */
class AnonymousSessionState(session: AnonymousSessionInfo) : SessionState(session)

/** The last loaded session state (null before the first load). */
class PaySessionCache {
    @JvmField
    val current = AtomicReference<SessionState?>(null)
}

/**
 * Loads the pay session: from the store app (ru.vk.store.qa or ru.vk.store) through its
 * payment-info service, 30 s at most (a user the store does not know has the session without a
 * token); without the store app an anonymous session from the
 * backend's token/anonymous call (package name, signing signature and the local user id kept from the last one).
 */
class PaySessionSource(val context: Context, val transport: PayTransport, val crashReporter: CrashReporter) {
    @JvmField
    val cache = PaySessionCache()

    /** A Single of the freshly loaded [SessionState], which is also kept as the current one. */
    fun load(): Single = TaskSubscriber { -> loadBlocking() }

    /** The current session state, loaded first when there is none. */
    fun current(): SessionState = cache.current.get() ?: loadBlocking()

    fun loadBlocking(): SessionState {
        val state = if (FlowFinisher.isInstalled(context, "ru.vk.store.qa") || FlowFinisher.isInstalled(context, "ru.vk.store")) {
            val json = try {
                Singles.timeout(TaskSubscriber(PaymentServiceBinder(context, false)), 30000L, TimeUnit.MILLISECONDS).blockingGet() as String
            } catch (e: RuStoreUserUnauthorizedException) {
                null
            }
            StoreSessionState(json?.let { SessionDeserializer(SessionExtrasParser(), crashReporter).deserialize(it) } ?: UnauthorizedSession)
        } else {
            AnonymousSessionState(anonymousSession())
        }
        cache.current.set(state)
        return state
    }

    /** Runs a token request as a Single (ResponseMapper, after a 401 answer). */
    fun execute(request: () -> Any?): Single = TaskSubscriber(request)

    /** Where the session's requests go, with its token and device id; a user the store app does not know has none. */
    fun requestTarget(session: Session): DeviceTokenProvider = when (session) {
        is AuthorizedSession -> DeviceTokenProvider(session.token, session.deviceId, session.paymentBaseUrl)
        is AnonymousSessionInfo -> DeviceTokenProvider(session.token, null, session.url)
        is WebSession -> DeviceTokenProvider(session.token, null, session.url)
        is UnauthorizedSession -> throw RuStoreUserUnauthorizedException()
    }

    /**
     * The anonymous session for the local user id kept (encrypted) from the last start, if any; the
     * answer's id is kept for the next one (LambdaTask 12, LocalUserAction 0 and 1).
     */
    private fun anonymousSession(): AnonymousSessionInfo {
        val localUser = LocalUserConfig(PreferencesStorage(context.getSharedPreferences("PublicCertificatePrefs", Context.MODE_PRIVATE))) { anonymousToken(it) }
        val localUserId = LambdaTask(12, localUser.storage.preferences.getString("localUserId", null), localUser).invoke()
        return (LocalUserAction(localUser, 1).invoke(LocalUserAction(localUser, 0).invoke(localUserId)) as AnonymousSession).info
    }

    private fun anonymousToken(localUserId: String?): AnonymousSession {
        // The anonymous-token request (LambdaTask kind 18) runs on the executor without a session
        // (PaymentActionHandler kind 5); its answer is read by SwitchFunction 7.
        val (baseUrl, request) = LambdaTask(18, TokenRequestFactory(context, SignatureProvider(context)), localUserId).invoke() as Pair<*, *>
        val result = StatusCodeChecker(PayStatusTarget(this)).invoke(PaymentActionHandler(5, transport.executor, request).invoke(baseUrl))
        return SwitchFunction(7, AnonymousSessionSource(AnonymousSessionParser(crashReporter))).invoke(result) as AnonymousSession
    }
}

/**
 * Runs the pay API requests in the current session: at the session's base URL with its token
 * (RuStore-Payment-Token) and device id; a 401 answer loads a new session and runs the request
 * once more (ResponseMapper); an error status becomes the network error of its body. A session of
 * a user the store app does not know has no token: its calls fail with RuStoreUserUnauthorizedException.
 */
class PayRequestFactory(val sessions: PaySessionSource, val transport: PayTransport) : RequestFactory {
    private val connection = transport.executor.run { HttpsRequestExecutor(sslSocketFactory, sdkInfoProvider, deviceIdProvider, appInfo, responseParser) }
        .also { it.authTokenProvider = sessions }

    override fun createRequest(request: RequestType): Single = Singles.subscribeOnObserveOn(
        Schedulers.io(),
        Singles.map(
            FlatMapSingle(
                FlatMapSingle(TaskSubscriber { -> sessions.requestTarget(sessions.current().session) }, ResponseMapper(connection, request, 0)),
                ResponseMapper(connection, request, 1),
            ),
            StatusCodeChecker(PayStatusTarget(this)),
        ),
        Schedulers.io(),
    )

    /** The base URL of the session loaded so far (null before the first load or without a token). */
    override val baseUrl: String?
        get() = sessions.cache.current.get()?.session?.let { if (it is UnauthorizedSession) null else sessions.requestTarget(it).body() }
}
