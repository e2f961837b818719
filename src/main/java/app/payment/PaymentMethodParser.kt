/*
 * Turns one payment-method JSON object into a PaymentMethodDto, adding binding details only when
 * the object carries them.
 */
package app.payment

import org.json.JSONObject

/** Reads {"paymentMethod", "bindingInfo"?: {"bindingId", "bankIcon", "maskedNumber"?, "paymentSystemIcon", "paymentSystem"?, "bankName"?}}. */
object PaymentMethodParser {
    /**
     * getString throws JSONException when paymentMethod, bindingId, bankIcon or paymentSystemIcon
     * is missing, and optJSONObject gives null for a missing bindingInfo, so the DTO then has no
     * binding.
     */
    fun parse(json: JSONObject): PaymentMethodDto = PaymentMethodDto(
        json.getString("paymentMethod"),
        json.optJSONObject("bindingInfo")?.let {
            BindingInfoDto(
                it.getString("bindingId"),
                it.getString("bankIcon"),
                ViewUtils.getStringOrNull(it, "maskedNumber"),
                it.getString("paymentSystemIcon"),
                ViewUtils.getStringOrNull(it, "paymentSystem"),
                ViewUtils.getStringOrNull(it, "bankName"),
            )
        },
    )
}
