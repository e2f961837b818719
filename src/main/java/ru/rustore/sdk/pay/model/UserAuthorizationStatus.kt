/*
 * An enum with two values: the user is authorized or is not.
 */
package ru.rustore.sdk.pay.model

enum class UserAuthorizationStatus { AUTHORIZED, UNAUTHORIZED }
