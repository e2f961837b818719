/*
 * A store error whose fixed message reports a connection timeout.
 */
package ru.rustore.sdk.core.exception

class RuStoreConnectionTimeout : RuStoreException("Connection to the store app timed out")
