/*
 * A store error whose fixed message says the store app is outdated.
 */
package ru.rustore.sdk.core.exception

class RuStoreOutdatedException : RuStoreException("The store app is outdated")
