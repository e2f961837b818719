/*
 * A store error whose fixed message says the application is banned.
 */
package ru.rustore.sdk.core.exception

class RuStoreApplicationBannedException : RuStoreException("The application is banned in the store")
