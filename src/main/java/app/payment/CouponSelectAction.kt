/*
 * Sends one analytics event when a coupon is picked or cleared: kind 0 tracks the select event and
 * any other kind tracks deselect. The params merge the shared source params with the coupon id,
 * its type label and the purchase params for the invoice.
 */
package app.payment

import formats.StringFormats
import ru.rustore.sdk.pay.model.InvoiceId

/**
 * Sends the coupon select (kind 0) or deselect event with the coupon's parameters.
 */
class CouponSelectAction(val owner: CouponSheetViewModel, val couponId: String, val couponType: Int, val invoiceId: InvoiceId, val couponTypeCode: Int, val kind: Int) : (Any?) -> Any {

    override fun invoke(o: Any?): Any {
        val name = if (kind == 0) "paySheetCouponSheet.select" else "paySheetCouponSheet.deselect"
        o as ReferrerFlows
        val c1 = owner.analytics
        // A zero coupon type or type code throws before any params are built, so no event is sent.
        if (couponType == 0) throw NullPointerException()
        if (couponTypeCode == 0) throw NullPointerException()
        val f1 = buildMap<String, Any?> {
            putAll(c1.paramsSource.params())
            put("id_coupon", couponId)
            put("coupon_type", CouponTypes.label(couponTypeCode))
            ViewUtils.putPurchaseParams(this, StringFormats.asText(couponType), invoiceId)
        }
        c1.tracker.track(name, f1)
        return Unit
    }
}
