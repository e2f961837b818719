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

/** SBP for a subscription (a binding is made). */
class SbpSubscriptionMethod : PaymentMethodKind
