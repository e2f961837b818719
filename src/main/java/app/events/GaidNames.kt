package app.events

// PaymentCallback's names for the GAID client and its answer handler.
typealias ReferrerServiceBinder = EmojiInitializer
typealias ConnectionCallback = GaidResultHandler
