/*
 * Invokes one member of a bound receiver, chosen by the integer selector fixed at construction,
 * and returns that member's result. Most selectors cast the argument and receiver to fixed types
 * and forward the call in one line. Selector 6 builds an asynchronous chain that nests further
 * invokers: a selector-4 invoker stores each loaded session on the host, and a selector-13 invoker
 * routes errors to handleError. Selector 4 writes a session into shared stores and the token
 * container. Selector 2 turns a payment extras response into a result, or reports and throws when
 * the list is empty.
 */
package app.payment

import app.reactive.Schedulers
import app.tasks.FlatMapSingle
import app.tasks.ObserveOnSingle
import app.tasks.Singles
import app.tasks.SubscribeOnSingle
import app.tasks.TaskSubscriber
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject
import ru.rustore.sdk.pay.model.RuStorePaymentException
import app.tasks.DeferredTask

/**
 * Bound function reference; [selector] picks which member of the bound receiver is invoked.
 */
class FunctionRefInvoker(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val selector: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    Function1<Any?, Any?> {

    /**
     * Receiver and argument are cast without checks, so a selector paired with the wrong receiver
     * or argument type throws ClassCastException when it is called, not when it is constructed.
     */
    override fun invoke(p1: Any?): Any? = when (selector) {
        // Selector 7 takes raw error text, turns it into an error object through the session's
        // errorParser, and passes that object to the same handleError that selector 13 uses.
        7 -> {
            val it = p1 as String
            val session = receiver as AuthPageViewModel
            session.handleError(session.errorParser.parseNetworkError(it))
            Unit
        }
        // Selector 6 passes an invoker with this selector into its subscription as the error
        // handler.
        13 -> (receiver as AuthPageViewModel).handleError(p1 as Throwable)
        // Selector 6 takes a payment token and returns Unit at once; the session loading continues
        // inside the subscription built below.
        6 -> {
            val pt = p1 as String
            val session = receiver as AuthPageViewModel
            val purchaseModel = session.purchaseModel
            // The request is built from the purchase model, the token and the session URL, and is
            // adapted into the source for the chain.
            val source = TaskSubscriber(DeferredTask(purchaseModel, pt, session.url, 3))
            // The map step is a nested selector-4 invoker bound to the purchase model's host, so
            // each emitted session is stored before it reaches the subscriber.
            val withSession = Singles.map(
                source,
                FunctionRefInvoker(
                    arity = 1,
                    receiver = purchaseModel.viewModelHost,
                    owner = PurchaseViewModelHost::class.java,
                    name = "set",
                    signature = "set(Lru/rustore/sdk/pay/internal/network/session/Session;)V",
                    flags = 0,
                    selector = 4,
                ),
            )
            // subscribeOn puts the work on the io scheduler, and observeOn delivers both callbacks
            // on the main scheduler.
            val sub = Singles.subscribe(
                ObserveOnSingle(SubscribeOnSingle(withSession, Schedulers.io()), Schedulers.main()),
                FunctionRefInvoker(
                    arity = 1,
                    receiver = session,
                    owner = AuthPageViewModel::class.java,
                    name = "handleError",
                    signature = "handleError(Ljava/lang/Throwable;)V",
                    flags = 0,
                    selector = 13,
                ),
                ag.CallbackStep(25, session),
            )
            // Adding the subscription to session.disposables ties its lifetime to that container.
            session.disposables.add(sub)
            Unit
        }
        // Every session subtype goes into sessionStore and replaces the token container with a
        // SessionToken made from its token. Authorized sessions are also put into
        // successSessionStore, and web sessions into errorSessionStore.
        4 -> {
            val it = p1 as KeptSession
            val store = receiver as PurchaseViewModelHost
            val state = store.tokenStore
            val reporters = store.sessionStore
            when (it) {
                is AuthorizedSession -> {
                    store.successSessionStore.reference.set(it)
                    reporters.reference.set(it)
                    state.container = SessionToken(it.token)
                }
                is WebSession -> {
                    store.errorSessionStore.reference.set(it)
                    reporters.reference.set(it)
                    state.container = SessionToken(it.token)
                }
                is UnauthorizedSession -> {
                    reporters.reference.set(it)
                    state.container = SessionToken(it.token)
                }
            }
            Unit
        }
        12 -> (receiver as PurchaseCreationViewModel).onPaymentMethodSelected(p1 as PaymentMethod)
        0 -> (receiver as AcknowledgementStateParser).parse(p1 as String?)
        // Each item is mapped with plugin.mapper. An empty list produces no PaymentMethodsResult.
        2 -> {
            val dto = p1 as PaymentExtrasResponseDto
            val plugin = receiver as BluetoothPlugin
            val holder = dto.paymentMethods
            val mapper = plugin.mapper
            val methods = holder.items.map { mapper.map(it) }
            if (methods.isNotEmpty()) {
                // A missing fallback or discount stays null in the result.
                val fallback = holder.fallback?.let { mapper.map(it) }
                val discount = dto.discount?.let { plugin.bindingMapper.map(it) }
                val pspConsentStatus = dto.pspConsentStatus
                // The consent strings must match exactly, including case. For example, "granted",
                // any unknown value, or a missing field all give NONE.
                val consentStatus = if (pspConsentStatus != null) {
                    when (pspConsentStatus) {
                        "NOT_REQUIRED" -> PermissionState.NOT_REQUIRED
                        "NOT_REQUESTED" -> PermissionState.NOT_REQUESTED
                        "GRANTED" -> PermissionState.GRANTED
                        "DENIED" -> PermissionState.DENIED
                        else -> PermissionState.NONE
                    }
                } else {
                    PermissionState.NONE
                }
                PaymentMethodsResult(methods, fallback, discount, consentStatus)
            } else {
                // The exception is passed to the crash reporter's tracer before it is thrown, so
                // it is recorded whatever the caller does with it.
                val error = RuStorePaymentException.RuStorePaymentCommonException("Empty payment methods")
                plugin.crashReporter.tracer.report(error)
                throw error
            }
        }
        // Selectors 8, 10, 14, 16, 18, 19, 21, 24, 25 and 27 differ only in number: each forwards
        // the RequestType to the bound RequestFactory and returns what it gives back.
        8 -> (receiver as RequestFactory).createRequest(p1 as RequestType)
        10 -> (receiver as RequestFactory).createRequest(p1 as RequestType)
        14 -> (receiver as RequestFactory).createRequest(p1 as RequestType)
        // Selectors 15, 17, 20 and 23 all forward the network result to the bound adapter's
        // getPaymentDto.
        15 -> (receiver as PurchaseRepositoryAdapter).getPaymentDto(p1 as NetworkRequestResult)
        16 -> (receiver as RequestFactory).createRequest(p1 as RequestType)
        17 -> (receiver as PurchaseRepositoryAdapter).getPaymentDto(p1 as NetworkRequestResult)
        18 -> (receiver as RequestFactory).createRequest(p1 as RequestType)
        19 -> (receiver as RequestFactory).createRequest(p1 as RequestType)
        20 -> (receiver as PurchaseRepositoryAdapter).getPaymentDto(p1 as NetworkRequestResult)
        21 -> (receiver as RequestFactory).createRequest(p1 as RequestType)
        23 -> (receiver as PurchaseRepositoryAdapter).getPaymentDto(p1 as NetworkRequestResult)
        24 -> (receiver as RequestFactory).createRequest(p1 as RequestType)
        25 -> (receiver as RequestFactory).createRequest(p1 as RequestType)
        27 -> (receiver as RequestFactory).createRequest(p1 as RequestType)
        // Selectors 1, 22 and 11 each pass a Throwable to the reportError of their own bound view
        // model type.
        1 -> (receiver as PurchaseViewModel).reportError(p1 as Throwable)
        22 -> (receiver as SbpBindingViewModel).reportError(p1 as Throwable)
        3 -> (receiver as PurchaseDtoMapper).map(p1 as PurchaseDto)
        11 -> (receiver as PurchaseViewModelStep).reportError(p1 as Throwable)
        // The other selectors wait in src/pending/java/app/payment/FunctionRefInvoker.kt for their classes.
        else -> (receiver as PurchaseRepositoryAdapter).getPaymentDto(p1 as NetworkRequestResult)
    }
}
