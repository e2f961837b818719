package app.payment

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import ru.ok.tracer.lite.crash.report.TracerCrashReportLite
import ru.rustore.sdk.pay.model.PackageName
import ru.rustore.sdk.pay.model.PurchaseId

/*
 * What the pay sheet knows of the purchase being paid, under the names each payment screen reads
 * it by: the active purchase (its id, set when the purchase is created) and the purchase record.
 */

/** The active purchase's id (null before a purchase is created). */
class ActivePurchaseRepository {
    val sessionController = ActivePurchaseController()

    /** The saved-card screen's name for the controller. */
    val store: ActivePurchaseController get() = sessionController
}

class ActivePurchaseController {
    val state = ActivePurchaseState()
}

class ActivePurchaseState {
    @Volatile
    var value: PurchaseId? = null

    val activePurchase: PurchaseId? get() = value
}

/** The purchase record of the active purchase. */
class ProductPurchaseStore {
    val sessionController = ProductPurchaseController()
}

class ProductPurchaseController {
    val productPurchase = MutableStateFlow<ProductPurchase?>(null)

    /** The ERIP screen's name for the record. */
    val purchase: MutableStateFlow<ProductPurchase?> get() = productPurchase
}

/** The SBP-binding screen's name for the purchase record's store. */
typealias ProductPurchaseRepository = ProductPurchaseStore

/** The saved-card screen's view of the purchase record: the selected (active) purchase's record. */
class PurchaseRecordRepository(val purchases: ProductPurchaseStore) {
    val store: PurchaseRecordRepository get() = this

    val selected: SelectedRecord get() = SelectedRecord(purchases.sessionController.productPurchase.value)
}

class SelectedRecord(val record: PurchaseRecord?)

/** The project shown on the payment screens: the app's label. */
class ProjectProvider(val context: Context) {
    fun project(): String = context.applicationInfo.loadLabel(context.packageManager).toString()
}

/** The paying app's package. */
class AppPackageRepository(context: Context) {
    val sessionController = AppPackageController(PackageName(context.packageName))
}

class AppPackageController(packageName: PackageName) {
    val state = MutableStateFlow(packageName)
}

/** Where a payment screen's failure goes: the sheet host shows it as the purchase's result. */
class ErrorReporter {
    val errorEvents = PayEventChannel()
}

/** The pay SDK's crash tracer as the payment screens read it. */
class PayTracer(val crashReport: TracerCrashReportLite)

/** The result of the current payment (Initial until the backend answers); each new one also goes to [events]. */
class PaymentResultRepository {
    val events = PayEventChannel()

    @Volatile
    var result: Any? = Initial
        set(value) {
            field = value
            events.post(value, false)
        }

    fun onResult(value: Any?) {
        result = value
    }

    /** The same step under the saved-card status check's name. */
    fun send(result: Any?) {
        onResult(result)
    }
}

/** The invoice announcements of the payments started. */
class PurchaseInvoiceStore {
    val source = InvoiceSource()

    /** Announces the invoice a payment was made for. */
    fun handle(invoice: Any?) = source.invoices.emit(invoice)
}

class InvoiceSource {
    val invoices = PayEventChannel()
}

/** Errors of the pay screens' checks. */
object PayErrors {
    /**
     * The error of a payment started without an active purchase (what is missing as its cause);
     * the caller reports it to the tracer.
     */
    @JvmStatic
    fun invalidActivePurchase(message: String, kind: Int, tracer: Any?): Throwable =
        ru.rustore.sdk.pay.model.RuStorePaymentException.RuStorePayInvalidActivePurchase().initCause(IllegalStateException(message))
}
