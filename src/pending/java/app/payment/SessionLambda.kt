/*
 * Holds its owner's session steps as one lambda class selected by kind and chained by the task
 * library. Kinds 0 and 2 either connect to the payment service or fall back to cached or freshly
 * loaded data. Kinds 1 and 3 store session data, and kind 4 provides user info or loads the local
 * user. Kind 0's fallback chains into kind 4.
 */
package app.payment

import app.tasks.LambdaTask
import app.tasks.Source
import app.tasks.TaskSubscriber
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda
import app.reactive.Schedulers
import app.tasks.Singles
import app.tasks.FlatMapSingle
import app.tasks.SubscribeOnSingle

// Session steps of the owner: connecting to the payment service, caching session data and loading the local user.
class SessionLambda(val owner: SessionOwner, val kind: Int) : Lambda<Any?>(1), (Any?) -> Any? {
    override operator fun invoke(data: Any?): Any? {
        val unit = TimeUnit.MILLISECONDS
        // Each service connection attempt times out after 30000 ms, that is 30 seconds.
        val timeout = 30000L
        when (kind) {
            0 -> {
                val connectService = data as Boolean
                val existing = owner.configCache.reference.get()
                return if (connectService) {
                    val store = owner.store
                    // SberPay is off in this path. Connection errors are mapped, the result is
                    // dispatched as action 21, the chain subscribes on the main scheduler, and the
                    // result is mapped for availability.
                    val binder = PaymentServiceBinder(store.context, false)
                    val task = TaskSubscriber(binder)
                    val rx = Singles.timeout(task, timeout, unit)
                    val mapped = Singles.map(Source(rx, ResultMappers.connectionError, 2),
                        PaymentActionDispatcher(21, store.dispatcher))
                    Singles.map(SubscribeOnSingle(mapped, Schedulers.main()), ResultMappers.availability)
                } else if (existing != null) {
                    // A cached config is reused without a new request.
                    TaskSubscriber(ProviderLambda(5, existing))
                } else {
                    // With no cached config, the purchase flow provider runs first and its result
                    // is passed to kind 4.
                    val step1 = TaskSubscriber(PurchaseFlowProvider(owner, 1))
                    val flatten = FlatMapSingle(step1, SessionLambda(owner, 4))
                    flatten
                }
            }
            1 -> {
                val sessionData = data as SessionData
                // The sheet state is set only when no session was cached yet; later sessions
                // replace the cached data but keep the first sheet key.
                if (owner.sessionCache.reference.get() == null) {
                    owner.sheetStateHolder.container = PaymentSheetState(sessionData.key())
                }
                owner.sessionCache.reference.set(sessionData)
                return sessionData
            }
            2 -> {
                val connectService = data as Boolean
                return if (connectService) {
                    val store = owner.store
                    // Same connection as kind 0, but with SberPay on and no availability mapping.
                    val binder = PaymentServiceBinder(store.context, true)
                    val task = TaskSubscriber(binder)
                    val rx = Singles.timeout(task, timeout, unit)
                    val mapped = Singles.map(Source(rx, ResultMappers.connectionError, 2),
                        PaymentActionDispatcher(21, store.dispatcher))
                    SubscribeOnSingle(mapped, Schedulers.main())
                } else {
                    // Load the local user from the stored id
                    val config = owner.localUserConfig
                    val cachedUserId = config.storage.preferences.getString("localUserId", null)
                    // A missing stored id gives null, which is handed to the load task as is. The
                    // load result is flat-mapped through LocalUserAction 0, and LocalUserAction 1
                    // is attached via Source before the user is mapped to a session.
                    val loadCfg = LambdaTask(12, cachedUserId, config)
                    val task = TaskSubscriber(loadCfg)
                    val onErr = FlatMapSingle(task, LocalUserAction(config, 0))
                    val persist = LocalUserAction(config, 1)
                    val src = Source(onErr, persist, 1)
                    val merged = Singles.map(src, ResultMappers.localUser)
                    Singles.map(merged, ResultMappers.session)
                }
            }
            3 -> {
                val sessionData = data as SessionData
                owner.sessionCache.reference.set(sessionData)
                // Unlike kind 1, this kind always replaces the sheet state with the new session's
                // key.
                owner.sheetStateHolder.container = PaymentSheetState(sessionData.key())
                return sessionData
            }
            else -> {
                val userInfo = data as UserInfo?
                return if (userInfo != null) {
                    // Known user info is provided directly; null falls back to the same local-user
                    // load as kind 2.
                    TaskSubscriber(ProviderLambda(22, userInfo))
                } else {
                    // Load the local user from the stored id
                    val config = owner.localUserConfig
                    val cachedUserId = config.storage.preferences.getString("localUserId", null)
                    val loadCfg = LambdaTask(12, cachedUserId, config)
                    val task = TaskSubscriber(loadCfg)
                    val onErr = FlatMapSingle(task, LocalUserAction(config, 0))
                    val persist = LocalUserAction(config, 1)
                    val src = Source(onErr, persist, 1)
                    val merged = Singles.map(src, ResultMappers.localUser)
                    Singles.map(merged, ResultMappers.session)
                }
            }
        }
    }
}
