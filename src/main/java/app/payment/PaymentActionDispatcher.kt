/*
 * Turns one bound receiver and one argument into a result, chosen by a numeric case id, so a
 * single function-reference class serves many payment callbacks. The first constructor fills in
 * the reflection metadata itself, while the second takes all metadata from the caller. Both
 * constructors only store caseId, which invoke reads on every call. The branches forward a
 * Throwable to an error handler, ask a RequestFactory for a request, map a PaymentDto to a payment
 * object, map session or consent data to a status, parse a session from JSON, or route a payment
 * choice through the consent screen. When mapping fails, the exception is first reported to the
 * crash reporter's tracer and then thrown.
 */
package app.payment

import androidx.core.os.bundleOf
import app.reactive.Schedulers
import app.tasks.FlatMapSingle
import app.tasks.ObserveOnSingle
import app.tasks.Singles
import app.tasks.TaskSubscriber
import androidx.fragment.app.Fragment
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject
import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.RuStorePaymentException
import ru.rustore.sdk.pay.model.Url
import ru.rustore.sdk.pay.model.UserAuthorizationStatus
import app.tasks.LambdaTask
import app.payment.Session

/** Function reference shared by several callbacks; [caseId] selects what [invoke] does with the bound receiver. */
class PaymentActionDispatcher : FunctionReferenceImpl, (Any?) -> Any? {
    /**
     * Fixed for the object's lifetime, and read on every invoke call to choose the branch.
     */
    val caseId: Int

    /**
     * Arity 1 and flags 0 go to FunctionReferenceImpl. The owner, name and JVM signature describe
     * id 21 as SessionDeserializer.deserialize(String) and every other id as
     * RequestFactory.createRequest(RequestType), even when invoke does something else for that id.
     */
    constructor(caseId: Int, boundReceiver: Any?) : super(
        1,
        boundReceiver,
        if (caseId == 21) SessionDeserializer::class.java else RequestFactory::class.java,
        if (caseId == 21) "deserialize" else "createRequest",
        if (caseId == 21) {
            "deserialize(Ljava/lang/String;)Lru/rustore/sdk/pay/internal/network/session/Session\$Authorized;"
        } else {
            "createRequest(Lru/rustore/sdk/pay/internal/network/connection/RequestType;)Lru/rustore/sdk/reactive/single/Single;"
        },
        0,
    ) {
        this.caseId = caseId
    }

    /**
     * Used when the caller supplies its own metadata; caseId is only stored and does not have to
     * match the function that metadata describes.
     */
    constructor(
        arity: Int,
        boundReceiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        caseId: Int,
    ) : super(arity, boundReceiver, owner, name, signature, flags) {
        this.caseId = caseId
    }

    /**
     * caseId picks the branch, and both receiver and value are cast to that branch's types, so a
     * mismatched pair throws ClassCastException. Any id above 29 falls to the createRequest
     * branch.
     */
    override fun invoke(value: Any?): Any? = when (caseId) {
        // Ids 18 and 24 run the same code: the value goes to ErrorSink.onError and Unit is
        // returned, so the callback yields no value.
        18 -> {
            (receiver as ErrorSink).onError(value as Throwable)
            Unit
        }
        24 -> {
            (receiver as ErrorSink).onError(value as Throwable)
            Unit
        }
        // Ids 0, 1, 3, 6, 7, 16, 20 and 23, and the else branch, all return whatever createRequest
        // builds for the given RequestType. Ids with no branch in this when, such as 2 or 5, also
        // take the else branch.
        0 -> (receiver as RequestFactory).createRequest(value as RequestType)
        1 -> (receiver as RequestFactory).createRequest(value as RequestType)
        3 -> (receiver as RequestFactory).createRequest(value as RequestType)
        // Ids 4, 9, 11, 19 and 22 share one shape and differ only in the result class and the
        // error text. The DTO's ids are wrapped, the URL must be non-null and non-blank, and the
        // purchase type goes through purchaseTypeMapper.
        4 -> {
            val args = value as PaymentDto
            val mapper = receiver as PurchaseArgsMapper
            val purchaseId = PurchaseId(args.purchaseId)
            val invoiceId = InvoiceId(args.invoiceId)
            val paymentUrl = args.paymentUrl
            // Null, "" and "   " all fail this test; for example, a DTO whose paymentUrl is "  "
            // ends in the ERIP exception.
            if (paymentUrl != null && paymentUrl.isNotBlank()) {
                val url = Url(paymentUrl)
                val type = mapper.purchaseTypeMapper.map(args.purchaseType)
                EripPayment(url, purchaseId, invoiceId, type)
            } else {
                val exception = RuStorePaymentException.RuStorePaymentCommonException("The payment URL for ERIP is invalid")
                // The exception is reported to the tracer first and then thrown, so the caller
                // still sees the failure.
                mapper.crashReporter.tracer.report(exception)
                throw exception
            }
        }
        6 -> (receiver as RequestFactory).createRequest(value as RequestType)
        7 -> (receiver as RequestFactory).createRequest(value as RequestType)
        9 -> {
            val args = value as PaymentDto
            val mapper = receiver as PurchaseArgsMapper
            val purchaseId = PurchaseId(args.purchaseId)
            val invoiceId = InvoiceId(args.invoiceId)
            val paymentUrl = args.paymentUrl
            if (paymentUrl != null && paymentUrl.isNotBlank()) {
                val url = Url(paymentUrl)
                val type = mapper.purchaseTypeMapper.map(args.purchaseType)
                MobilePhonePayment(url, purchaseId, invoiceId, type)
            } else {
                val exception = RuStorePaymentException.RuStorePaymentCommonException("The payment URL for mobile phone account is invalid")
                mapper.crashReporter.tracer.report(exception)
                throw exception
            }
        }
        // Only GRANTED or DENIED can come from a response; NOT_REQUESTED is never produced here.
        // Only GRANTED or DENIED can come from a response; NOT_REQUESTED is never produced here.
        10 -> if ((value as PspConsentResponseDto).granted) ConsentStatus.GRANTED else ConsentStatus.DENIED
        11 -> {
            val args = value as PaymentDto
            val mapper = receiver as PurchaseArgsMapper
            val purchaseId = PurchaseId(args.purchaseId)
            val invoiceId = InvoiceId(args.invoiceId)
            val paymentUrl = args.paymentUrl
            if (paymentUrl != null && paymentUrl.isNotBlank()) {
                val url = Url(paymentUrl)
                val type = mapper.purchaseTypeMapper.map(args.purchaseType)
                NewCardPayment(url, purchaseId, invoiceId, type)
            } else {
                val exception = RuStorePaymentException.RuStorePaymentCommonException("The payment URL for new card is invalid")
                mapper.crashReporter.tracer.report(exception)
                throw exception
            }
        }
        // Web and authorized sessions both count as authorized; any other Session subtype throws
        // NoWhenBranchMatchedException instead of returning a status.
        13 -> when (value as Session) {
            is WebSession, is AuthorizedSession -> UserAuthorizationStatus.AUTHORIZED
            is UnauthorizedSession -> UserAuthorizationStatus.UNAUTHORIZED
            else -> throw NoWhenBranchMatchedException()
        }
        14 -> {
            val args = value as PaymentDto
            val mapper = receiver as PurchaseArgsMapper
            val purchaseId = PurchaseId(args.purchaseId)
            val invoiceId = InvoiceId(args.invoiceId)
            val paymentUrl = args.paymentUrl
            // Unlike the other URL cases, only a present but blank URL is rejected: null passes,
            // while "" or "  " throws.
            if (paymentUrl != null && paymentUrl.isBlank()) {
                val exception = RuStorePaymentException.RuStorePaymentCommonException("The payment URL for saved card is invalid")
                mapper.crashReporter.tracer.report(exception)
                throw exception
            }
            // A saved card may be paid without a URL
            val url = if (paymentUrl != null) Url(paymentUrl) else null
            // The purchase type is mapped the same way whether or not a URL is present.
            val type = mapper.purchaseTypeMapper.map(args.purchaseType)
            SavedCard(url, purchaseId, invoiceId, type)
        }
        16 -> (receiver as RequestFactory).createRequest(value as RequestType)
        19 -> {
            val args = value as PaymentDto
            val mapper = receiver as PurchaseArgsMapper
            val purchaseId = PurchaseId(args.purchaseId)
            val invoiceId = InvoiceId(args.invoiceId)
            val paymentUrl = args.paymentUrl
            if (paymentUrl != null && paymentUrl.isNotBlank()) {
                val url = Url(paymentUrl)
                val type = mapper.purchaseTypeMapper.map(args.purchaseType)
                SberPayPayment(url, purchaseId, invoiceId, type)
            } else {
                val exception = RuStorePaymentException.RuStorePaymentCommonException("The payment URL for sber pay is invalid")
                mapper.crashReporter.tracer.report(exception)
                throw exception
            }
        }
        20 -> (receiver as RequestFactory).createRequest(value as RequestType)
        // This is the only id that matches the deserialize metadata set in the first constructor.
        21 -> {
            val json = value as String
            val deserializer = receiver as SessionDeserializer
            // runCatching catches any failure in the block, including a JSONException from
            // malformed text or a missing required key, and anything thrown by extrasParser.
            val result = runCatching {
                val jsonObject = JSONObject(json)
                // paymentBaseUrl and token are required: getString throws when either key is
                // absent.
                val paymentBaseUrl = jsonObject.getString("paymentBaseUrl")
                val token = jsonObject.getString("token")
                // A missing sandboxEnabled key means false, but a present key with a non-boolean
                // value makes getBoolean throw.
                val sandboxEnabled = if (jsonObject.has("sandboxEnabled")) jsonObject.getBoolean("sandboxEnabled") else false
                val extras = deserializer.extrasParser.parse(jsonObject)
                val whitelabel = jsonObject.optBoolean("whitelabel", false)
                // optString yields an empty string for a missing key, and the length check below
                // turns that into null, so an absent or empty deviceId both give a null device id.
                val deviceId = jsonObject.optString("deviceId")
                AuthorizedSession(
                    paymentBaseUrl,
                    token,
                    sandboxEnabled,
                    extras,
                    whitelabel,
                    if (deviceId.length > 0) deviceId else null,
                )
            }
            val error = result.exceptionOrNull()
            if (error == null) {
                // getOrThrow cannot throw here, because the error was just checked to be null.
                result.getOrThrow()
            } else {
                // Every parse failure is rewrapped as a RuStorePaymentCommonException that carries
                // the original message, then reported and thrown; the original exception type is
                // not kept.
                val exception = RuStorePaymentException.RuStorePaymentCommonException(
                    "Error deserialization of authorized session. Message: ${error.message}"
                )
                deserializer.crashReporter.tracer.report(exception)
                throw exception
            }
        }
        22 -> {
            val args = value as PaymentDto
            val mapper = receiver as PurchaseArgsMapper
            val purchaseId = PurchaseId(args.purchaseId)
            val invoiceId = InvoiceId(args.invoiceId)
            val paymentUrl = args.paymentUrl
            if (paymentUrl != null && paymentUrl.isNotBlank()) {
                val url = Url(paymentUrl)
                val type = mapper.purchaseTypeMapper.map(args.purchaseType)
                SbpPayment(url, purchaseId, invoiceId, type)
            } else {
                val exception = RuStorePaymentException.RuStorePaymentCommonException("The payment URL for sbp is invalid")
                mapper.crashReporter.tracer.report(exception)
                throw exception
            }
        }
        23 -> (receiver as RequestFactory).createRequest(value as RequestType)
        // A list row's listener (SelectableListAdapter's coupon rows): the bound function gets the row's item.
        29 -> (receiver as (Any?) -> Any?).invoke(value)
        // The other kinds wait in src/pending/java/app/payment/PaymentActionDispatcher.kt for their classes.
        25 -> {
            // Id 25 builds a payment without a URL, so the DTO's paymentUrl is neither read nor
            // checked.
            val args = value as PaymentDto
            val mapper = receiver as PurchaseArgsMapper
            PaymentWithoutUrl(PurchaseId(args.purchaseId), InvoiceId(args.invoiceId), mapper.purchaseTypeMapper.map(args.purchaseType))
        }
        // Hands the Throwable to the view model's handleError and returns Unit.
        28 -> {
            (receiver as PaySheetViewModel).handleError(value as Throwable)
            Unit
        }
        26 -> {
            // Id 26 decides whether a payment choice can go straight to proceedWithPayment or must
            // first show the consent screen.
            val holder = value as PaymentChoice
            val viewModel = receiver as PaySheetViewModel
            val methodState = holder.methodState
            val purchase = holder.purchase
            val confirmed = holder.confirmed
            // The PSP consent has to be asked for before such a payment can go on
            if (purchase.consentRequirement == 1 && methodState.consentStatus == ConsentStatus.NOT_REQUESTED) {
                val consentLauncher = viewModel.components.consentLauncher.value
                val consentStatus = methodState.consentStatus
                val purchaseId = purchase.purchaseId
                val navigator = consentLauncher.navigator
                val fragment: Fragment = PspConsentFragment()
                // The consent screen receives the current status, which is always NOT_REQUESTED on
                // this path, and the purchase id as fragment arguments.
                fragment.arguments = bundleOf("consentStatus" to consentStatus, "purchaseId" to purchaseId)
                // This branch only shows the consent fragment; proceedWithPayment is not called
                // here.
                navigator.show(fragment, ag.c_2(16, navigator, fragment))
            } else {
                // The confirmed flag is passed through unchanged from the choice.
                viewModel.proceedWithPayment(methodState, purchase, confirmed)
            }
            Unit
        }
        else -> (receiver as RequestFactory).createRequest(value as RequestType)
    }
}
