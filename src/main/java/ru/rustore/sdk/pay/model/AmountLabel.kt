/*
 * Serializable wrapper of the amount label text of products and purchases.
 */
package ru.rustore.sdk.pay.model

import java.io.Serializable

data class AmountLabel(val value: String) : Serializable
