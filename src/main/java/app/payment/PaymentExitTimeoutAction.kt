/*
 * When invoked with Unit, tracks a PAYMENTS_EXIT_TIMEOUT event for one invoice and purchase, then
 * tells the pay sheet's listener about the timeout.
 */
package app.payment

import formats.PaymentParsers
import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.PurchaseId

class PaymentExitTimeoutAction(
    val host: PaymentHost,
    val accountId: Int,
    val type: InvoiceId,
    val id: PurchaseId,
) : kotlin.jvm.internal.Lambda<Unit>(1), (Unit) -> Unit {

    override fun invoke(unit: Unit) {
        val locator = host.locator
        val analytics = locator.exitTimeoutTracker.value
        val accountId = this.accountId
        // The maps merge in the order common, purchase, app, then invoice and purchaseId, so a
        // later key overwrites an earlier one.
        val params = buildMap {
            val paramsSource = analytics.paramsSource
            putAll(paramsSource.commonParams())
            putAll(paramsSource.purchaseParams())
            putAll(paramsSource.appParams())
            PaymentAnalyticsUtils.putInvoice(this, PaymentParsers.describe(accountId), type)
            put("purchaseId", id.value)
        }
        analytics.tracker.track("PAYMENTS_EXIT_TIMEOUT", params)
        val listener = locator.paySheetState.value.state.listener
        // The listener is read at invocation time. When it is null, only the event is tracked.
        if (listener != null) {
            listener.onTimeout()
        }
    }
}
