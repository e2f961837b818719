package app.payment

import androidx.lifecycle.ViewModel
import formats.PaymentParsers
import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.PurchaseId

/** The pay sheet's analytics: the parameters each event carries and where events go. */
class PaySheetAnalytics(@JvmField val paramsSource: PaySheetParams, @JvmField val tracker: PayEvents) {
    /** Same as [paramsSource] (the cancel event's name). */
    val paramsProvider: PaySheetParams get() = paramsSource

    /** The older pay sheet's price-details click: tracked with the purchase's type ([AnalyticsTypes]) and ids. */
    fun trackDetailsClick(type: Int, invoiceId: InvoiceId, purchaseId: PurchaseId) {
        val params = buildMap {
            putAll(paramsSource.commonParams())
            PaymentAnalyticsUtils.putInvoice(this, PaymentParsers.describe(type), invoiceId)
            put("purchaseId", purchaseId.value)
        }
        tracker.track("paySheetDetails.click", params)
    }
}

/** The parameters of the pay sheet's events: the SDK's, the purchase's and the app's. */
class PaySheetParams(
    private val common: PayCommonParams,
    private val purchase: Map<String, Any?>,
    private val app: Map<String, Any?>,
) {
    fun commonParams(): Map<String, Any?> = common.values()

    /** Same as [commonParams] (the coupon sheet's name). */
    fun params(): Map<String, Any?> = commonParams()

    fun purchaseParams(): Map<String, Any?> = purchase

    fun appParams(): Map<String, Any?> = app

    // The cancel event's names: the SDK's params are the defaults, the app's the context, the
    // purchase's the session.
    @Suppress("UNCHECKED_CAST")
    fun defaultParams(): Map<String, String> = commonParams() as Map<String, String>

    @Suppress("UNCHECKED_CAST")
    fun contextParams(): Map<String, String> = appParams() as Map<String, String>

    @Suppress("UNCHECKED_CAST")
    fun sessionParams(): Map<String, String> = purchaseParams() as Map<String, String>
}

/** Writes a payment's method name (when known) and invoice id into an event's parameters. */
object PaymentAnalyticsUtils {
    @JvmStatic
    fun putInvoice(params: MutableMap<String, Any?>, paymentName: String?, invoiceId: InvoiceId?) =
        ViewUtils.putPurchaseParams(params, paymentName, invoiceId)
}

/** The coupon sheet's view model (CouponSelectAction): it sends the coupon choice events. */
class CouponSheetViewModel(@JvmField val analytics: PaySheetAnalytics) : ViewModel()

/** The analytics label of a coupon's type code (the same text as the coupon's segment). */
object CouponTypes {
    @JvmStatic
    fun label(code: Int): String = formats.StringFormats.segmentToString(code)
}

/** The open pay sheet as the exit timeout sees it (PaymentExitTimeoutAction). */
class PaymentHost(@JvmField val locator: PaymentHostLocator)

/** The pay sheet's components that the exit timeout reads. */
class PaymentHostLocator(
    @JvmField val exitTimeoutTracker: Lazy<PaySheetAnalytics>,
    @JvmField val paySheetState: Lazy<PaySheetListenerHolder>,
)

/** Holds the pay sheet's listener state; replaced as the sheet changes. */
class PaySheetListenerHolder(@JvmField @Volatile var state: PaySheetListenerState)

/** The listener of the open pay sheet, if any. */
class PaySheetListenerState(@JvmField val listener: PaySheetTimeoutListener?)

/** Told when the pay sheet was left open too long. */
fun interface PaySheetTimeoutListener {
    fun onTimeout()
}
