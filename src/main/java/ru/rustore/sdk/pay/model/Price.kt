/*
 * Serializable wrapper of a price held as a whole Int value.
 */
package ru.rustore.sdk.pay.model

import java.io.Serializable

data class Price(val value: Int) : Serializable
