package ru.rustore.sdk.core.exception

/** Base of the errors that the store app's services report. */
open class RuStoreException(message: String) : RuntimeException(message)
