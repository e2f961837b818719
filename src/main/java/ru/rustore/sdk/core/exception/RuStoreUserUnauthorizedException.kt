/*
 * A store error whose fixed message says the user is unauthorized.
 */
package ru.rustore.sdk.core.exception

class RuStoreUserUnauthorizedException : RuStoreException("The user is not authorized in the store app")
