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

/** Function reference shared by several callbacks; [caseId] selects what [invoke] does with the bound receiver. */
class PaymentActionDispatcher : FunctionReferenceImpl, (Any?) -> Any? {
    val caseId: Int

    /**
     * Case 21 reports SessionDeserializer.deserialize as the referenced function; every other case
     * reports RequestFactory.createRequest with arity 1, whatever its branch does. invoke never
     * reads this metadata.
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
        0 -> (receiver as RequestFactory).createRequest(value as PaymentMethodInfo)
        1 -> (receiver as RequestFactory).createRequest(value as PaymentMethodInfo)
        3 -> (receiver as RequestFactory).createRequest(value as PaymentMethodInfo)
        6 -> (receiver as RequestFactory).createRequest(value as PaymentMethodInfo)
        7 -> (receiver as RequestFactory).createRequest(value as PaymentMethodInfo)
        13 -> when (value as Session) {
            is WebSession, is AuthorizedSession -> UserAuthorizationStatus.AUTHORIZED
            is UnauthorizedSession -> UserAuthorizationStatus.UNAUTHORIZED
            else -> throw NoWhenBranchMatchedException()
        }
        16 -> (receiver as RequestFactory).createRequest(value as PaymentMethodInfo)
        20 -> (receiver as RequestFactory).createRequest(value as PaymentMethodInfo)
        21 -> {
            val json = value as String
            val deserializer = receiver as SessionDeserializer
            // Any failure inside this block is caught and replaced by a
            // RuStorePaymentCommonException that keeps only the original message. That covers
            // malformed JSON, a missing paymentBaseUrl or token, a non-boolean sandboxEnabled, or
            // the extras parser throwing.
            val result = runCatching {
                val jsonObject = JSONObject(json)
                val paymentBaseUrl = jsonObject.getString("paymentBaseUrl")
                val token = jsonObject.getString("token")
                // The key is optional and defaults to false. If present, it must be a boolean or
                // the string "true" or "false", otherwise parsing fails.
                val sandboxEnabled = if (jsonObject.has("sandboxEnabled")) jsonObject.getBoolean("sandboxEnabled") else false
                val extras = deserializer.extrasParser.parse(jsonObject)
                val whitelabel = jsonObject.optBoolean("whitelabel", false)
                // optString gives "" for a missing key, and an empty deviceId is stored as null,
                // never as "".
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
            // On success the parsed AuthorizedSession is returned unchanged.
            val error = result.exceptionOrNull()
            if (error == null) {
                result.getOrThrow()
            } else {
                val exception = RuStorePaymentException.RuStorePaymentCommonException(
                    "Error deserialization of authorized session. Message: ${error.message}"
                )
                deserializer.crashReporter.tracer.report(exception)
                throw exception
            }
        }
        23 -> (receiver as RequestFactory).createRequest(value as PaymentMethodInfo)
        // A list row's listener (SelectableListAdapter's coupon rows): the bound function gets the row's item.
        29 -> (receiver as (Any?) -> Any?).invoke(value)
        // The other kinds wait in src/pending/java/app/payment/PaymentActionDispatcher.kt for their classes.
        else -> (receiver as RequestFactory).createRequest(value as PaymentMethodInfo)
    }
}
