/*
 * A store error whose fixed message says the user is banned.
 */
package ru.rustore.sdk.core.exception

class RuStoreUserBannedException : RuStoreException("The user is banned in the store app")
