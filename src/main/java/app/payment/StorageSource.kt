package app.payment

/** A repository's local side: the storage its loaded values are kept in. */
class StorageSource(val storage: ValueStorage)
