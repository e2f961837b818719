package app.payment

/** One key of the backend's key list: its name and value. */
class KeyDto(val key: String, val value: String?)

/** A key as it is kept in the key storage (PaymentCallback kind 23 returns the stored entries). */
class KeyEntry(val key: String, val value: String?)

/**
 * Keeps the keys the backend answered, one preference each, in [storage]; [mapper] reads the
 * answer into its key list.
 */
class KeysLoader(val mapper: (Any?) -> Any?, val storage: PreferencesStorage)
