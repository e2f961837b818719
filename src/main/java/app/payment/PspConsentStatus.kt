package app.payment

/** The PSP card-binding consent; the consent screen sends only GRANTED or DENIED. */
enum class PspConsentStatus { GRANTED, DENIED, NOT_REQUIRED, NOT_REQUESTED, NONE }

/** PaymentActionDispatcher's name for the consent status. */
typealias ConsentStatus = PspConsentStatus

/** FunctionRefInvoker's name for the consent status. */
typealias PermissionState = PspConsentStatus
