package app.payment

import ru.rustore.sdk.pay.model.PurchaseId

/*
 * The pay sheet's coupon and bonus step (PurchaseFlowController): LambdaTask kind 13 checks the
 * choice against the purchase's discount, then common.PaymentActionHandler kind 27 sends it to the
 * backend (DiscountRequestBuilder) through the controller's repository.
 */

/** The purchase side of the pay sheet: the payment methods loaded for the purchase and its controller. */
open class PurchaseLauncher(val repository: PaymentMethodsRepository, val controller: PurchaseController)

/** The payment methods of the open purchase; the cache holds the last ones loaded. */
class PaymentMethodsRepository(val cache: PaymentMethodsCache)

/** Starts without methods and without a discount, until the payment extras are loaded. */
class PaymentMethodsCache(@Volatile var state: PaymentMethods = PaymentMethods(emptySet<Any?>(), null, null, null)) : ValueStorage {
    /** The payment extras step stores the methods it loaded here. */
    override fun put(value: Any?) {
        state = value as PaymentMethods
    }
}

/** A purchase's payment methods, the selected method and card, and its discount (null when it has none). */
open class PaymentMethods(val methods: Set<*>, val selectedMethod: Any?, val selectedCard: Any?, val discount: DiscountInfo?)

/**
 * The purchase controller as the discount step reads it: where the request goes, what takes the
 * backend's new discount ([processor]) and where a failed step is told ([actionHolder]).
 */
class PurchaseController(val details: CheckoutRemoteSource, val processor: PurchaseEventProcessor, val actionHolder: ActionHolder)

/** Where the discount request goes: the repository that sends the purchase's requests, and the reader of its answer. */
class CheckoutRemoteSource(val repository: PurchaseRepositoryImpl, val parser: DiscountAnswerParser = DiscountAnswerParser())

/** Sends the purchase's requests through the session's request factory. */
class PurchaseRepositoryImpl(val factory: RequestFactory)

/**
 * A coupon and bonus choice for a purchase: items are the chosen coupon ids (null or empty: none),
 * quantity the bonus mode (0 none, 1 withdraw, 2 accrue). The validation step reads them as
 * couponId and bonusAmount.
 */
class PurchaseArgs(val purchaseId: PurchaseId, val items: List<String>?, val quantity: Int) {
    val couponId: List<String>? get() = items
    val bonusAmount: Int get() = quantity
}
