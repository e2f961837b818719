package app.payment

/** The user's consent to a card binding at the payment provider (NONE: the answer named none). */
enum class PermissionState { NOT_REQUIRED, NOT_REQUESTED, GRANTED, DENIED, NONE }
