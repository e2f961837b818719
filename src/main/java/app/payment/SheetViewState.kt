package app.payment

import android.os.Bundle
import android.view.View
import outcomes.OutcomeHolder
import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.ProductType
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.Url

/**
 * The purchase result screen's state (PaymentSheetClickListener): the outcome it shows and the
 * sheet's parts that its buttons use.
 */
class SheetViewState(@JvmField val outcomeHolder: OutcomeHolder, @JvmField val components: ResultScreenComponents)

/** The sheet's parts the result screen's buttons read, each made when first read. */
class ResultScreenComponents(
    @JvmField val analyticsData: Lazy<SheetAnalytics>,
    @JvmField val invoiceStateData: Lazy<InvoiceState>,
    @JvmField val paymentStateData: Lazy<PaymentState>,
    @JvmField val extrasData: Lazy<ExtrasHolder>,
    @JvmField val authUrlData: Lazy<AuthUrlSource>,
)

/** The result screen's events; every event carries the common parameters. */
class SheetAnalytics(@JvmField val params: PayCommonParams, @JvmField val logger: PayEvents) {
    /** Restart after a failed or pending purchase. */
    fun sendFailure(productTypeCode: Int, invoiceId: InvoiceId?, purchaseId: PurchaseId) =
        send("PaySheetRestart.clicked", productTypeCode, invoiceId, purchaseId)

    /** Continue a pending or processing purchase. */
    fun sendPurchaseResult(productTypeCode: Int, invoiceId: InvoiceId?, purchaseId: PurchaseId) =
        send("PaySheetContinue.clicked", productTypeCode, invoiceId, purchaseId)

    private fun send(name: String, productTypeCode: Int, invoiceId: InvoiceId?, purchaseId: PurchaseId) {
        val values = LinkedHashMap<String, Any?>(params.getParams())
        ViewUtils.putInvoiceId(values, if (productTypeCode != 0) formats.StringFormats.productTypeToKey(productTypeCode) else null, invoiceId)
        values["purchaseId"] = purchaseId.value
        logger.log(name, values)
    }
}

/** The sheet's invoice: the purchase selected in it. */
class InvoiceState(@JvmField val content: InvoiceContent)

class InvoiceContent(@JvmField val selected: SelectedPurchase)

/** The selected purchase's record, null while none was loaded. */
class SelectedPurchase(@JvmField val record: PurchaseRecord?)

/** The sign-in page the pay sheet was given for a purchase that waits for the user, if any. */
class AuthUrlSource {
    @Volatile
    var url: Url? = null
}

/** Whether the user of a waiting purchase is signed in. */
enum class AuthState { AUTHORIZED, UNAUTHORIZED }

/** A purchase that waits (for the user's sign-in); continue opens the sign-in page. */
class PendingPurchase(
    @JvmField val purchase: PurchaseData,
    @JvmField val restartPurchaseAvailable: Boolean,
    @JvmField val sandboxEnabled: Boolean,
    @JvmField val canRetry: Boolean,
    @JvmField val authState: AuthState?,
) : PurchaseOutcome()

/** A purchase the backend is still processing. */
class ProcessingPurchase(
    @JvmField val purchase: PurchaseData,
    @JvmField val sandboxEnabled: Boolean,
    @JvmField val canRetry: Boolean,
    @JvmField val authState: AuthState?,
) : PurchaseOutcome()

/** A paid purchase whose receipt can be sent. */
class ReceiptState(@JvmField val purchase: PurchaseRecord) : PurchaseOutcome()

/** The purchase a pending or processing outcome is about; [error] says what stopped it. */
class PurchaseData(
    @JvmField val invoiceId: InvoiceId?,
    @JvmField val purchaseId: PurchaseId,
    @JvmField val productType: ProductType?,
    @JvmField val error: Throwable?,
) {
    companion object {
        /** A copy with [error] in place of the old one (the release build's copy with its field mask; only the error is given). */
        @JvmStatic
        fun copy(data: PurchaseData, unused: Any?, error: Throwable?, mask: Int): PurchaseData =
            PurchaseData(data.invoiceId, data.purchaseId, data.productType, error)
    }
}

/** Product type codes under the name the result screen uses ([ProductTypeCodes]). */
object ProductTypes {
    @JvmStatic
    fun toCode(type: ProductType): Int = ProductTypeCodes.codeOf(type)
}

/**
 * The start screen opened again to restart the purchase call from its result: beneath the purchase
 * sheet it opens, whose purchase is created anew for the call.
 */
class RestartFragment : PaymentFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val request = PaySheet.request ?: return
        if (savedInstanceState != null) return
        // The call's answer is the new purchase's, no longer the result shown before.
        request.result = null
        request.creationError = null
        request.purchaseId = null
        PaySheet.router?.openPurchaseSheet(null)
    }
}

/** Adds a start screen as a sheet of its own (PaymentSheetClickListener's name for [BottomSheetBinder]). */
class PaymentStateHandler(fragment: PaymentFragment, kind: Int) : Function1<Any?, Any?> by BottomSheetBinder(fragment, kind)
