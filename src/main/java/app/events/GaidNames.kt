package app.events

// PaymentCallback's names for the GAID client and its answer handler.
typealias ReferrerServiceBinder = EmojiInitializer
typealias ConnectionCallback = GaidResultHandler

/** PaymentCallback's name for the holder of the GAID client. */
typealias ReferrerComponent = InitializerHolder
