/*
 * Serializable wrapper of the currency string that goes with prices.
 */
package ru.rustore.sdk.pay.model

import java.io.Serializable

data class Currency(val value: String) : Serializable
