/*
 * Wraps a title string as a Serializable value compared by content.
 */
package ru.rustore.sdk.pay.model

import java.io.Serializable

data class Title(val value: String) : Serializable
