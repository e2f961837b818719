package app.ui

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.hknmtta.obdscan.R
import app.payment.PurchasedCouponState
import ru.rustore.sdk.pay.model.ProductType

/**
 * Binds a payment screen's state to its header (kind 19, the SBP-binding screen): once the
 * purchase is known, its product title and kind (product or subscription); the user block stays hidden (the state has no
 * user).
 */
class ViewBinder(val kind: Int, val fragment: Fragment) : (Any?) -> Any? {
    override fun invoke(state: Any?): Any? {
        val view = fragment.view ?: return Unit
        if (state is PurchasedCouponState) {
            view.findViewById<TextView>(R.id.sdk_pay_product_title)?.text = state.productPurchase.productInfo.title.value
            view.findViewById<TextView>(R.id.sdk_pay_product_subtitle)?.setText(
                if (state.productPurchase.productType == ProductType.SUBSCRIPTION) R.string.sdk_pay_subscription_purchase_subtitle
                else R.string.sdk_pay_product_purchase_subtitle
            )
            view.findViewById<View>(R.id.sdk_pay_user_info)?.visibility = View.GONE
        }
        return Unit
    }
}
