/*
 * Wraps a URL string as a Serializable value compared by content.
 */
package ru.rustore.sdk.pay.model

import java.io.Serializable

data class Url(val value: String) : Serializable
