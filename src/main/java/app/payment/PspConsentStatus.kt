package app.payment

/** The user's consent to a card binding at the payment provider (NONE: the answer named none). */
enum class PspConsentStatus { NOT_REQUIRED, NOT_REQUESTED, GRANTED, DENIED, NONE }

/** The consent status under the names the extras mapper and the consent answer's mapping use. */
typealias PermissionState = PspConsentStatus

typealias ConsentStatus = PspConsentStatus
