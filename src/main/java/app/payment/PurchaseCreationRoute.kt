package app.payment

/** Where the purchase screen asks its parent sheet to go. */
enum class PurchaseCreationRoute { OFFER, PRIVACY_POLICY, PROFILE, PAYMENT_METHODS }
