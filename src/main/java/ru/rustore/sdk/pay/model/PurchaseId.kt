/*
 * Serializable wrapper of a purchase id string, kept distinct from other ids.
 */
package ru.rustore.sdk.pay.model

import java.io.Serializable

data class PurchaseId(val value: String) : Serializable
