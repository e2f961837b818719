/*
 * Turns a purchase id, a coupon list and a bonus mode code into a PutRequest whose path names the
 * purchase and whose body is a JSON object with selectedCoupons and bonuses keys.
 */
package app.payment

import java.util.Collections
import java.util.Objects
import org.json.JSONObject
import ru.rustore.sdk.pay.model.PurchaseId

// Builds the PUT request that applies the selected coupons and the bonus mode to a purchase.
class DiscountRequestBuilder(
    private val purchaseId: PurchaseId,
    private val source: PurchaseRepositoryImpl,
    private val coupons: List<*>?,
    private val bonusType: Int,
) : () -> Any {

    override fun invoke(): PutRequest {
        val path = "v1/monetization/api/purchase/${purchaseId.value}/discount"
        val map = buildMap<String, Any?> {
            put("selectedCoupons", coupons)
            // Bonus mode 0 gives null bonuses, 1 gives {"state":"WITHDRAWAL"} and 2 gives
            // {"state":"ACCRUAL"}; any other value throws NullPointerException before a request is
            // built.
            val bonuses = when (bonusType) {
                0 -> null
                1 -> JSONObject(Objects.requireNonNull(Collections.singletonMap("state", "WITHDRAWAL")))
                2 -> JSONObject(Objects.requireNonNull(Collections.singletonMap("state", "ACCRUAL")))
                else -> throw NullPointerException()
            }
            put("bonuses", bonuses)
        }
        val body = JSONObject(map).toString()
        return PutRequest(path, body)
    }
}
