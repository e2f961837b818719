package payment

import app.payment.ExtrasDataSource
import app.payment.GetRequest
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.SdkTheme

/**
 * Kind 1 builds the payment extras request of a purchase: GET
 * v1/monetization/api/purchase/{purchaseId}/extras?theme=&countryCode= (the country the device is
 * in, empty when unknown).
 */
class PurchaseLaunchAction(
    val purchaseId: PurchaseId,
    val theme: SdkTheme,
    val countryCode: String,
    val dataSource: ExtrasDataSource,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        1 -> GetRequest("v1/monetization/api/purchase/${purchaseId.value}/extras?theme=${theme.name}&countryCode=$countryCode", emptyMap())
        else -> throw IllegalArgumentException("No request of kind $kind")
    }
}
