/*
 * Serializable wrapper of a product id string, kept distinct from other ids.
 */
package ru.rustore.sdk.pay.model

import java.io.Serializable

data class ProductId(val value: String) : Serializable
