/*
 * Handles clicks on the pay sheet's views by switching on the action index fixed at construction,
 * so one class serves every button and the index picks the behaviour. Each branch reads the view
 * model's current sheet state at click time and checks its type. ProductState, PurchaseState and
 * SubscriptionState each carry their purchase, and EmptyState mostly leads to no change. Some
 * branches hand a new state to a PaySheetDispatcher, others publish straight to sheetState, and
 * several send analytics through the view model's locator before acting.
 */
package app.payment

import android.view.View
import androidx.core.os.bundleOf
import formats.PaymentParsers
import navigation.NavigationAction
import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.PurchaseId

class PayClickListener(val fragment: PaySheetFragment, val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Actions 0 through 3 all lead to the same call, so for these the index only tells
                // the views apart, not what they do.
                fragment.viewModel.value.paySuccessOrPay()
                return
            }
            1 -> {
                fragment.viewModel.value.paySuccessOrPay()
                return
            }
            2 -> {
                fragment.viewModel.value.paySuccessOrPay()
                return
            }
            3 -> {
                fragment.viewModel.value.paySuccessOrPay()
                return
            }
            4 -> {
                val fragment = this.fragment
                val changePaymentMethod = fragment.changePaymentMethod
                if (changePaymentMethod != null) {
                    // The rotation is added to the current value, so each click turns the arrow by
                    // another half turn, from 0 to 180 to 360. This runs before the state check,
                    // so the arrow turns even when the state is none of the three handled types.
                    changePaymentMethod.animate().rotation(changePaymentMethod.rotation + 180.0f).start()
                }
                val viewModel = fragment.viewModel.value
                val handler = viewModel.locator.paymentMethodsHandler.value
                val state = viewModel.sheetState.current
                // The toggled copy is not published here. It goes to the dispatcher built with
                // index 0, while action 5 uses the dispatchers with indices 1 to 3.
                val callback = PaySheetDispatcher(viewModel, 0)
                if (state is ProductState) {
                    callback.invoke(state.copy(paymentMethods = handler.toggle(state.paymentMethods)))
                } else if (state is PurchaseState) {
                    callback.invoke(state.copy(paymentMethods = handler.toggle(state.paymentMethods)))
                } else if (state is SubscriptionState) {
                    callback.invoke(state.copy(paymentMethods = handler.toggle(state.paymentMethods)))
                }
                return
            }
            5 -> {
                val viewModel = fragment.viewModel.value
                // The current state and the three dispatchers are passed on as they are. No state
                // type check happens here, so the handler also receives EmptyState.
                viewModel.locator.paymentMethodsHandler.value.handle(
                    viewModel.sheetState.current,
                    PaySheetDispatcher(viewModel, 1),
                    PaySheetDispatcher(viewModel, 2),
                    PaySheetDispatcher(viewModel, 3),
                )
                return
            }
            6 -> {
                val fragment = this.fragment
                val detailsDiscount = fragment.detailsDiscount
                if (detailsDiscount != null) {
                    detailsDiscount.animate().rotation(detailsDiscount.rotation + 180.0f).start()
                }
                val viewModel = fragment.viewModel.value
                val state = viewModel.sheetState.current
                if (state is ProductState) {
                    val expanded = state.details.expanded
                    val toggled = !expanded
                    // Analytics is sent only when the details go from collapsed to expanded. With
                    // expanded false, toggled becomes true and the click is tracked, while
                    // collapsing sends nothing.
                    if (!expanded) {
                        val analytics = viewModel.locator.paySheetAnalytics.value
                        val purchase = state.purchase
                        // Product states report the fixed type 3 and subscription states report 4,
                        // while purchase states derive the type from the purchase type.
                        analytics.trackDetailsClick(3, purchase.invoiceId, purchase.purchaseId)
                    }
                    viewModel.sheetState.publish(state.copy(details = state.details.copy(expanded = toggled)))
                } else if (state is PurchaseState) {
                    val expanded = state.details.expanded
                    val toggled = !expanded
                    if (!expanded) {
                        val analytics = viewModel.locator.paySheetAnalytics.value
                        val type = AnalyticsTypes.fromPurchaseType(state.purchase.purchaseType)
                        val purchase = state.purchase
                        analytics.trackDetailsClick(type, purchase.invoiceId, purchase.purchaseId)
                    }
                    viewModel.sheetState.publish(state.copy(details = state.details.copy(expanded = toggled)))
                } else if (state is SubscriptionState) {
                    // Subscription states keep the flag directly as detailsExpanded instead of
                    // inside a details object, so the copy sets that field alone.
                    val expanded = state.detailsExpanded
                    val toggled = !expanded
                    if (!expanded) {
                        val analytics = viewModel.locator.paySheetAnalytics.value
                        val purchase = state.purchase
                        analytics.trackDetailsClick(4, purchase.invoiceId, purchase.purchaseId)
                    }
                    viewModel.sheetState.publish(state.copy(detailsExpanded = toggled))
                }
                return
            }
            7 -> {
                val viewModel = fragment.viewModel.value
                val state = viewModel.sheetState.current
                val purchaseId: PurchaseId
                if (state is ProductState) {
                    purchaseId = state.purchase.purchaseId
                } else if (state is PurchaseState) {
                    purchaseId = state.purchase.purchaseId
                } else {
                    if (state !is SubscriptionState) {
                        // With no purchase to show, EmptyState ends the click silently, while a
                        // state of any other unhandled type throws NoWhenBranchMatchedException.
                        if (state == EmptyState.instance) {
                            return
                        }
                        throw NoWhenBranchMatchedException()
                    }
                    purchaseId = state.purchase.purchaseId
                }
                val navigator = viewModel.locator.promoCodeNavigator.value
                val router = navigator.router
                val dialog = PromoCodeFragment()
                // The purchase id reaches the promo code dialog only through its arguments bundle,
                // under the key purchaseId, and it is set before the dialog is shown.
                dialog.arguments = bundleOf("purchaseId" to purchaseId)
                router.show(dialog, NavigationAction(15, router, dialog))
                return
            }
            else -> {
                val viewModel = fragment.viewModel.value
                val state = viewModel.sheetState.current
                // EmptyState and ProductState fall through with no effect. Only purchase and
                // subscription states track the account click and then open the account, in that
                // order.
                if (state !is EmptyState && state !is ProductState) {
                    if (state is PurchaseState) {
                        val analytics = viewModel.locator.paySheetAnalytics.value
                        val type = AnalyticsTypes.fromPurchaseType(state.purchase.purchaseType)
                        val purchase = state.purchase
                        val invoiceId: InvoiceId = purchase.invoiceId
                        val purchaseId: PurchaseId = purchase.purchaseId
                        val params = buildMap {
                            // Common params go in first, so the invoice entries and purchaseId
                            // written after them replace any common entry with the same key.
                            putAll(analytics.paramsSource.commonParams())
                            PaymentAnalyticsUtils.putInvoice(this, PaymentParsers.describe(type), invoiceId)
                            put("purchaseId", purchaseId.value)
                        }
                        analytics.tracker.track("paySheetAccount.click", params)
                        viewModel.openAccount()
                    } else if (state is SubscriptionState) {
                        val analytics = viewModel.locator.paySheetAnalytics.value
                        val type = AnalyticsTypes.fromPurchaseType(state.purchase.purchaseType)
                        val purchase = state.purchase
                        val invoiceId: InvoiceId = purchase.invoiceId
                        val purchaseId: PurchaseId = purchase.purchaseId
                        val params = buildMap {
                            putAll(analytics.paramsSource.commonParams())
                            PaymentAnalyticsUtils.putInvoice(this, PaymentParsers.describe(type), invoiceId)
                            put("purchaseId", purchaseId.value)
                        }
                        analytics.tracker.track("paySheetAccount.click", params)
                        viewModel.openAccount()
                    }
                }
                return
            }
        }
    }
}
