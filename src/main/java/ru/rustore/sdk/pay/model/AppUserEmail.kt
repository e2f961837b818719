/*
 * Serializable wrapper of the app user's email in purchase params.
 */
package ru.rustore.sdk.pay.model

import java.io.Serializable

data class AppUserEmail(val value: String) : Serializable
