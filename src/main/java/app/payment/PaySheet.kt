package app.payment

import android.content.Context
import android.content.Intent
import app.results.AsyncResult
import ru.rustore.sdk.pay.model.ProductPurchaseParams
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.RuStorePaymentException
import ru.rustore.sdk.pay.model.SdkTheme

/**
 * One purchase call's pay sheet: what the purchase call asked for, the task that gets its result
 * and the last purchase result the sheet showed.
 */
class PaySheetRequest(
    val params: ProductPurchaseParams,
    val flow: PurchaseStepMode,
    val theme: SdkTheme,
    val task: AsyncResult,
    override val crashReporter: CrashReporter,
    /** The purchase call's event listener: told when the purchase was cancelled. */
    val listener: c5.PurchaseEventForwarder? = null,
) : PurchaseOwner, LaunchArgs {
    /** The purchase the sheet works on, once there is one. */
    @Volatile var purchaseId: PurchaseId? = null
    @Volatile var result: SerializableModel? = null

    /** Why the backend did not create the purchase, when it did not. */
    @Volatile var creationError: Throwable? = null

    /**
     * The sheet has ended: the task gets the last purchase result (mapped by PurchaseResultMapper);
     * without one the purchase was cancelled, or, when there is none, not created (the backend's
     * error, else the sheet was closed first). A cancelled purchase is also told to the listener.
     */
    fun end() {
        val shown = result
        if (shown != null) {
            if (shown is PurchaseCancelled) listener?.listener?.onPurchaseCancelled(shown.purchaseId)
            try {
                task.setResult(PurchaseResultMapper(this).invoke(shown))
            } catch (error: Throwable) {
                task.setError(error)
            }
            return
        }
        val id = purchaseId
        if (id != null) listener?.listener?.onPurchaseCancelled(id)
        task.setError(
            if (id != null) RuStorePaymentException.ProductPurchaseCancelled(id, null, null)
            else creationError ?: RuStorePaymentException.RuStorePaymentCommonException("The pay sheet for ${params.productId.value} was closed")
        )
    }
}

/** The open pay sheet: its request and the router that places its screens into the host. */
object PaySheet {
    @Volatile var request: PaySheetRequest? = null
    @Volatile var router: PaymentRouter? = null

    /** Opens the sheet host (PayActivity) for the request; the host starts the payment. */
    fun open(context: Context, sheetRequest: PaySheetRequest) {
        request = sheetRequest
        router = PaymentRouter(context.applicationContext)
        context.startActivity(Intent(context, PayActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Closes the sheet host, which ends the purchase call: the user closed a sheet of its own with
     * nothing beneath it (the first screen, or the result after the router cleared the screens).
     */
    fun close() {
        router?.currentFragment?.dismiss()
    }
}
