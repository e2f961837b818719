package app.payment

/**
 * The user's consent to a card binding at the payment provider (NONE: the answer named none).
 * GRANTED and DENIED come first: PspConsentViewModel.updateConsent sends ordinal 0 as granted and
 * 1 as denied.
 */
enum class PspConsentStatus { GRANTED, DENIED, NOT_REQUIRED, NOT_REQUESTED, NONE }

/** The consent status under the names the extras mapper and the consent answer's mapping use. */
typealias PermissionState = PspConsentStatus

typealias ConsentStatus = PspConsentStatus
