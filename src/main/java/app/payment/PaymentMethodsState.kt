package app.payment

import ru.rustore.sdk.pay.model.AmountLabel
import ru.rustore.sdk.pay.model.Price
import ru.rustore.sdk.pay.model.Title

/** The payment-method screens' state (app.install.PaymentCallback 16, SessionCollector). */
sealed interface PaymentMethodsState

/** Nothing asked yet: the views stay as they are. */
object InitialPaymentMethodsState : PaymentMethodsState

/** The methods are loading or a payment is starting: only the progress shows. */
object LoadingPaymentMethodsState : PaymentMethodsState

/**
 * The methods of the purchase: [price] and its [priceLabel] for the buttons, the rows of [methods],
 * the [selectedMethod] and whether a payment with it is starting ([isLoading]). Each one is new to
 * its observers (no value equality), so showing the same methods again redraws them.
 */
class LoadedPaymentMethodsState(
    val priceLabel: PriceLabel?,
    val methods: List<MethodListItem>,
    val price: Price,
    val selectedMethod: PaymentMethodKind?,
    val isLoading: Boolean,
) : PaymentMethodsState

/** A price as the pay buttons show it. */
open class PriceLabel(val amountLabel: AmountLabel)

/** The price of an ERIP payment: the ERIP button shows only with it. */
class EripPriceLabel(amountLabel: AmountLabel) : PriceLabel(amountLabel)

/** One row of a payment-method list: [method], checked when it is the selected one. */
data class MethodListItem(val method: PaymentMethodKind, val checked: Boolean)

/** What the pay methods data gives a payment-method screen (and the [title] of what is bought). */
data class PaymentMethodsContent(
    val title: Title?,
    val price: Price,
    val priceLabel: PriceLabel?,
    val methods: List<PaymentMethodKind>,
    val selectedMethod: PaymentMethodKind?,
)
