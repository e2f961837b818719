package app.payment

import org.json.JSONObject

/** Reads the discount the backend answers a coupon and bonus choice with (the extras answer's discount form). */
class DiscountAnswerParser {
    fun parse(json: JSONObject): DiscountInfo = DiscountMapper().map(DiscountParser().parse(json))
}
