package app.payment

import androidx.core.view.isVisible
import app.hknmtta.obdscan.R

/**
 * Kind 0: shows SubscriptionUpdateViewModel's methods state on its screen: progress while loading;
 * then the product's title, the price on the pay buttons (ERIP only with an ERIP price), the new-card hint
 * when a new card is selected, and the method list when it has methods.
 */
class SessionCollector(val fragment: SubscriptionUpdateFragment, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        with(fragment) {
            when (val state = value as PaymentMethodsState) {
                InitialPaymentMethodsState -> Unit
                LoadingPaymentMethodsState -> {
                    contentLayout?.isVisible = false
                    progressIndicatorLayout?.isVisible = true
                }
                is LoadedPaymentMethodsState -> {
                    productTitle?.text = viewModel.value.content?.title?.value
                    val price = state.priceLabel?.amountLabel?.value ?: state.price.value.toString()
                    purchaseButton?.text = getString(R.string.sdk_pay_purchase_button, price)
                    sbpPurchaseButtonPrice?.text = price
                    sberPayPurchaseButtonPrice?.text = price
                    eripPurchaseButtonPrice?.text = price
                    eripPurchaseButtonLayout?.isVisible = state.priceLabel is EripPriceLabel
                    sbpPurchaseButtonLayout?.isVisible = state.methods.any { it.method is SbpMethod || it.method is SbpSubscriptionMethod || it.method is SbpBindingMethod }
                    sberPayPurchaseButtonLayout?.isVisible = state.methods.any { it.method == SberPayMethod }
                    newCardHint?.isVisible = state.selectedMethod == CardMethod
                    paymentMethodsList?.isVisible = state.methods.isNotEmpty()
                    paymentMethodsAdapter?.differ?.submit(state.methods)
                    progressIndicatorLayout?.isVisible = state.isLoading
                    contentLayout?.isVisible = !state.isLoading
                }
            }
        }
        return Unit
    }
}
