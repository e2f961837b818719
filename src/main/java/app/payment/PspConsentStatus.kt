package app.payment

/**
 * The user's consent to a card binding at the payment provider (NONE: the answer named none). The
 * consent screen sends the agreement by ordinal: GRANTED (0) and DENIED (1) only.
 */
enum class PspConsentStatus { GRANTED, DENIED, NOT_REQUIRED, NOT_REQUESTED, NONE }

/** The consent status under the names the extras mapper and the consent answer's mapping use. */
typealias PermissionState = PspConsentStatus

typealias ConsentStatus = PspConsentStatus
