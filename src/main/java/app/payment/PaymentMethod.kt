package app.payment

/** A payment method of the purchase screen's method list; the list and the pay buttons follow it. */
sealed interface PaymentMethod

/** Pay with a new card. */
object CardPaymentMethod : PaymentMethod

/** Pay with a card saved in an earlier purchase. */
data class SavedCardPaymentMethod(val bindingId: String, val maskedNumber: String?) : PaymentMethod

/** The backend's default method (card payment page). */
object DefaultPaymentMethod : PaymentMethod

object SberPayPaymentMethod : PaymentMethod

object SbpPaymentMethod : PaymentMethod

/** SBP through a bank account bound earlier (its binding row shows its bank's icon and name). */
data class SbpBankPaymentMethod(val binding: SbpBindingItem) : PaymentMethod {
    val bindingId: String get() = binding.bindingId
}

object EripPaymentMethod : PaymentMethod, PaymentMethodKind
