/*
 * Reads the extras answer's discount JSON into a DiscountDto for DiscountMapper.
 */
package app.payment

import org.json.JSONObject

/**
 * Reads {"originalPrice", "totalPrice", "totalDiscount", "couponDiscount", "bonusesDiscount",
 * "coupons"?: ["couponId", ...], "bonuses"?: {"totalCount", "availableWithdrawalCount", "accumulateAmount"}}.
 */
class DiscountParser {
    /**
     * A missing price field throws JSONException; a missing partial discount reads as 0, and
     * missing coupons or bonuses read as null.
     */
    fun parse(json: JSONObject): DiscountDto = DiscountDto(
        json.getLong("originalPrice"),
        json.getLong("totalPrice"),
        json.getLong("totalDiscount"),
        json.optLong("couponDiscount"),
        json.optLong("bonusesDiscount"),
        json.optJSONArray("coupons")?.let { array -> (0 until array.length()).map { array.getString(it) } },
        json.optJSONObject("bonuses")?.let {
            // Inside bonuses, all three counts are required.
            BonusesDto(it.getInt("totalCount"), it.getInt("availableWithdrawalCount"), it.getInt("accumulateAmount"))
        },
    )
}
