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
import app.payment.PurchaseDto as ResponseDto
import app.payment.ap as ResponseMapper
import app.payment.PurchaseCreationViewModel as PaymentActionHandler
import app.payment.AuthPageViewModel as PaymentSession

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
     * Each selector casts receiver and p1 to fixed types, so a mismatched pair throws
     * ClassCastException. Many selectors share one call: all of 8, 10, 14, 16, 18, 19, 21, 24, 25
     * and 27 call createRequest. Selectors 15, 17, 20, 23 and any value not listed call
     * getPaymentDto.
     */
    override fun invoke(p1: Any?): Any? = when (selector) {
        7 -> {
            val it = p1 as String
            val session = receiver as PaymentSession
            // The raw string is first parsed into a network error, then handled like any other
            // failure.
            session.handleError(session.errorParser.parseNetworkError(it))
            Unit
        }
        13 -> (receiver as PaymentSession).handleError(p1 as Throwable)
        12 -> (receiver as PaymentActionHandler).onPaymentMethodSelected(p1 as PaymentMethod)
        0 -> (receiver as AcknowledgementStateParser).parse(p1 as String?)
        2 -> {
            val dto = p1 as PaymentExtrasResponseDto
            val plugin = receiver as BluetoothPlugin
            val holder = dto.paymentMethods
            val mapper = plugin.mapper
            val methods = holder.items.map { mapper.map(it) }
            // An empty items list is reported to the tracer and then thrown. Fallback, discount
            // and consent are only mapped when at least one method exists.
            if (methods.isNotEmpty()) {
                val fallback = holder.fallback?.let { mapper.map(it) }
                val discount = dto.discount?.let { plugin.bindingMapper.map(it) }
                val pspConsentStatus = dto.pspConsentStatus
                // Both a null status and any unrecognised string map to NONE.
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
                val error = RuStorePaymentException.RuStorePaymentCommonException("Empty payment methods")
                plugin.crashReporter.tracer.report(error)
                throw error
            }
        }
        8 -> (receiver as RequestFactory).createRequest(p1 as RequestType)
        10 -> (receiver as RequestFactory).createRequest(p1 as RequestType)
        14 -> (receiver as RequestFactory).createRequest(p1 as RequestType)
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
        1 -> (receiver as PurchaseViewModel).reportError(p1 as Throwable)
        22 -> (receiver as SbpBindingViewModel).reportError(p1 as Throwable)
        3 -> (receiver as ResponseMapper).map(p1 as ResponseDto)
        11 -> (receiver as PurchaseViewModelStep).reportError(p1 as Throwable)
        // The other selectors wait in src/pending/java/app/payment/FunctionRefInvoker.kt for their classes.
        else -> (receiver as PurchaseRepositoryAdapter).getPaymentDto(p1 as NetworkRequestResult)
    }
}
