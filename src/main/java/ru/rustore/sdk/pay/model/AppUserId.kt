/*
 * Serializable wrapper of the app's own user id in purchase params.
 */
package ru.rustore.sdk.pay.model

import java.io.Serializable

data class AppUserId(val value: String) : Serializable
