package app.payment

/** A way to pay that a payment-method screen offers (ERIP: the purchase screen's EripPaymentMethod). */
sealed interface PaymentMethodKind

/** A new bank card. */
object CardMethod : PaymentMethodKind

object SberPayMethod : PaymentMethodKind

/** The mobile phone's account. */
object MobilePaymentMethod : PaymentMethodKind

class MobileAccountPaymentMethod : PaymentMethodKind

class SbpMethod : PaymentMethodKind

/** A card saved at the backend (its binding): paid on the saved-card screen. */
data class SavedCardMethod(val bindingId: String, val maskedNumber: String?) : PaymentMethodKind

/** A bound SBP account: paid on the SBP-binding screen. */
data class SbpBindingMethod(val binding: SbpBindingItem) : PaymentMethodKind {
    val bindingId: String get() = binding.bindingId
}

/** SBP for a subscription (a binding is made). */
class SbpSubscriptionMethod : PaymentMethodKind
