package app.payment

/** A signing key of the pay backend (api/v1/keys/public) under the name the key lookup uses. */
typealias SignatureKey = CheckoutRequest
